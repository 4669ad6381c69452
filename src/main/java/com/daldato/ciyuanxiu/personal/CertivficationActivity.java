/*
 * Shows a two-row list of certification kinds, personal (id 0) and business (id 1), along with the
 * review status read from the launching intent. Layout setup creates the adapter and reads both
 * intent extras before the rows are built and handed to it, so that order must hold. A row tap
 * goes to the inner listener, which, depending on the status, shows a toast, ignores the tap, or
 * opens the matching editor for a result. A success result from the editor closes this screen.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.certivfiaction.BusEditorActivity;
import com.daldato.ciyuanxiu.certivfiaction.CerEditorActivity;
import com.daldato.ciyuanxiu.model.StringData;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class CertivficationActivity extends BaseActivity {
    @BoundView(R.id.cer_xrecy)
    private XRecyclerView cer_xrecy;
    private CertivficationAdapter certivficationAdapter;
    /**
     * Row data for the adapter, filled by initClass with exactly two entries.
     */
    private ArrayList<StringData> stringDatas = new ArrayList<>();
    @BoundView(R.id.activity_cer_see_click)
    private LinearLayout activity_cer_see_click;
    /**
     * Status code parsed from the "type" extra: 1 means passed, 2 under review and 3 rejected; any
     * other value, 0 included, shows no status.
     */
    int cerType;
    int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_cer_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        // initXrecy must run before setCerAdapter, because it creates the adapter that
        // setCerAdapter fills.
        initXrecy();
        initClass();
        setCerAdapter();
        setClick();
    }

    private void setClick() {
        activity_cer_see_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url","/second/public/index.php/index/danye/index?id=7");
                startVerifyActivity(WebViewShowActivity.class,intent);
            }
        });
    }

    private void setCerAdapter() {
        // Existing rows are cleared before adding, so the adapter shows only what stringDatas
        // holds.
        certivficationAdapter.clear();
        certivficationAdapter.notifyDataSetChanged();
        certivficationAdapter.addList(stringDatas);
    }

    private void initClass() {
        StringData stringData = null;
        // The row id set here is what later chooses the editor.
        for (int i = 0; i < 2; i ++){
            switch (i){
                case 0:
                    stringData = new StringData();
                    stringData.id = 0;
                    stringData.string = "个人认证";
                    stringDatas.add(stringData);
                    break;
                case 1:
                    stringData = new StringData();
                    stringData.id = 1;
                    stringData.string = "商务认证";
                    stringDatas.add(stringData);
                    break;
            }
        }
    }

    private void initXrecy() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        cer_xrecy.setLayoutManager(linearLayoutManager);
        certivficationAdapter = new CertivficationAdapter(this,new OnClickForCer());
        // Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
        // so callers must pass "type" and "cerType" as numeric strings.
        cerType = Integer.parseInt(getIntent().getStringExtra("type"));
        // For example, type "3" gives the rejected label, while "0" gives null, which the adapter
        // treats as hiding the status.
        certivficationAdapter.setType(cerType == 2 ? "审核中":(cerType == 3 ? "驳回" : (cerType == 1 ? "通过" :null)));
        userType = Integer.parseInt(getIntent().getStringExtra("cerType"));
        // Any value other than 1 picks business. The label must exactly equal one row's text,
        // because the adapter shows the status only on that row.
        certivficationAdapter.setCerType(userType == 1 ? "个人认证" : "商务认证");
        cer_xrecy.setAdapter(certivficationAdapter);
        cer_xrecy.setLoadingMoreEnabled(false);
        cer_xrecy.setPullRefreshEnabled(false);
    }

    private void initTitle() {
        setStautBarColor(R.color.main_color);
        setTitleNameColor(ContextCompat.getColor(CertivficationActivity.this, R.color.main_color));
        setTitleName("认证");
        setLeftImg(R.mipmap.top_return);
        setLineGone();
    }

    private class OnClickForCer implements OnTriggerListenInView{
        @Override
        public void getPositon(int position, String viewId, Object data) {
            switch (viewId){
                case "item":
                    // A passed status only shows a toast, and under review ignores the tap.
                    // Editing is allowed only when the status is rejected or 0.
                    if(cerType == 1){
                        UtilToast.show("通过");
                    }
                    else if(cerType == 2){

                    }
                    else if(cerType == 3 || cerType == 0){
                        StringData stringData = (StringData) data;
                        // Row id 0 opens the personal editor and any other id opens the business
                        // editor. The id is passed as a string in "type" and the row text in
                        // "title".
                        if(stringData.id == 0){
                            Intent intent = new Intent(CertivficationActivity.this,CerEditorActivity.class);
                            intent.putExtra("type",""+stringData.id);
                            intent.putExtra("title",stringData.string);
                            startActivityForResult(intent,Code.CertivficationActivity);
                        }else {
                            Intent intent = new Intent(CertivficationActivity.this,BusEditorActivity.class);
                            intent.putExtra("type",""+stringData.id);
                            intent.putExtra("title",stringData.string);
                            startActivityForResult(intent,Code.CertivficationActivity);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 这里是用来关闭认证页面的
         */
        if(requestCode == Code.CertivficationActivity && resultCode == Code.CerSuccess){
            finish();
        }
    }
}
