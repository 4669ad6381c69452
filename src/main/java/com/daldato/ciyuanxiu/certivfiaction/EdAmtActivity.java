/*
 * Shows a page of HTML text loaded by one of two requests, picked by the intent's "type" extra:
 * "per" runs one request and "bus" the other. Both requests put the returned content into the same
 * TextView on success and show the returned message as a toast on failure. The screen title comes
 * from the "title" extra.
 */
package com.daldato.ciyuanxiu.certivfiaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.RegtBusTexAsyPost;
import com.daldato.ciyuanxiu.conn.RegtPerTexAsyPost;
import com.daldato.ciyuanxiu.model.RegtModle;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class EdAmtActivity extends BaseActivity {
    @BoundView(R.id.edamt_tex)
    private TextView edamt_tex;
    /**
     * Html.fromHtml turns the markup in data.content into styled text before it is shown.
     */
    private RegtPerTexAsyPost regtPerTexAsyPost=new RegtPerTexAsyPost(new AsyCallBack<RegtModle>() {
        @Override
        public void onSuccess(String toast, int type, RegtModle data) throws Exception {
            edamt_tex.setText(Html.fromHtml(data.content));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    private RegtBusTexAsyPost regtBusTexAsyPost=new RegtBusTexAsyPost(new AsyCallBack<RegtModle>() {
        @Override
        public void onSuccess(String toast, int type, RegtModle data) throws Exception {
            edamt_tex.setText(Html.fromHtml(data.content));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, the back icon and the request are set up later in onAsyLayoutInit, not here.
        setContentViewAsy(R.layout.activity_edamt_layout);
    }

    @Override
    public void onAsyLayoutInit(@Nullable Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setTitleName(getIntent().getStringExtra("title"));
        setLeftImg(R.mipmap.top_return);
        setLineGone();
        // The "type" extra must be present; any value other than "per" or "bus" starts no request
        // and leaves the text empty.
        if(getIntent().getStringExtra("type").equals("per")){
            regtPerTexAsyPost.execute();
        }else if(getIntent().getStringExtra("type").equals("bus")){
            regtBusTexAsyPost.execute();
        }
    }




}
