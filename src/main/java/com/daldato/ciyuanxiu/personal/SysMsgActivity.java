/*
 * Loads the signed-in user's system messages once through SysMsgAsyPost and lists them in an
 * XRecyclerView with pull-to-refresh and load-more turned off. onAsyLayoutInit sets up the list
 * and then sends the request. The success callback appends the returned rows to the shared list
 * and only then attaches a new SysMsgAdapter, so the screen stays empty until a response arrives.
 * Each row reads that list by position: a type "0" row opens ModelHomeActivity, and any other type
 * shows the row's message in an ExchangeDialog.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.SysMsgAsyPost;
import com.daldato.ciyuanxiu.model.SysMsgData;
import com.daldato.ciyuanxiu.model.SysMsgModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class SysMsgActivity extends BaseActivity {

    @BoundView(R.id.sysmsg_xrecy)
    private XRecyclerView sysmsg_xrecy;
    /**
     * The callback and the adapter share this list. It is filled only by appending model.row, so a
     * second success would add rows after the existing ones.
     */
    private ArrayList<SysMsgData> list = new ArrayList<>();
    @BoundView(R.id.sysmsg_status)
    private TextView sysmsg_status;
    private SysMsgAdapter sysMsgAdapter;
    /**
     * This callback runs after execute() in onAsyLayoutInit. On failure only a toast with the
     * server message is shown, and no adapter is ever set.
     */
    private SysMsgAsyPost sysMsgAsyPost = new SysMsgAsyPost(new AsyCallBack<SysMsgModel>() {
        @Override
        public void onSuccess(String msg, int code, SysMsgModel model) throws Exception {
            list.addAll(model.row);
            // The adapter is built here rather than during setup, so it is attached only once data
            // exists.
            sysMsgAdapter = new SysMsgAdapter();
            sysmsg_xrecy.setAdapter(sysMsgAdapter);
        }

        @Override
        public void onFail(String msg, int code) throws Exception {
            UtilToast.show(msg);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sysmsg_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        super.onAsyLayoutInit(bundle);
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        sysmsg_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLineGone();
        setLeftImg(R.mipmap.top_return);
        // The title is taken from the launching intent's "title" extra.
        setTitleName(getIntent().getStringExtra("title"));
        setTitleNameColor(getResources().getColor(R.color.colorGray_33));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sysmsg_xrecy.setLayoutManager(linearLayoutManager);
        sysmsg_xrecy.setLoadingMoreEnabled(false);
        sysmsg_xrecy.setPullRefreshEnabled(false);
        // The stored user id is sent as the session id and must be set before execute().
        sysMsgAsyPost.sessionId = App.prAccess.readUserId();
        sysMsgAsyPost.execute();
    }

    private class SysMsgAdapter extends RecyclerView.Adapter<ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_sysmsg_item, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.sysmsg_item_time_tex.setText(list.get(position).timer);
            // Type "0" gets the photo-set review failure title, and every other value gets the
            // verification review failure title. type must be non-null because equals is called on
            // it.
            holder.sysmsg_item_title_tex.setText(list.get(position).type.equals("0") ? "套图审核失败" : "认证审核失败");
            holder.sysmsg_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a type "0" row, this passes on this activity's own "from" extra, the
                    // current user id as "modelId" and the row's modelId as "userid".
                    if (list.get(position).type.equals("0")) {
                        Intent intent=new Intent();
                        intent.putExtra("from",getIntent().getStringExtra("from"));
                        intent.putExtra("modelId", App.prAccess.readUserId());
                        intent.putExtra("userid", list.get(position).modelId);
                        startVerifyActivity(ModelHomeActivity.class,intent);

                    } else {
                        // An empty message is replaced with a fixed notice that no failure reason
                        // was given. The dialog's action only dismisses it.
                        new ExchangeDialog(SysMsgActivity.this,list.get(position).message.equals("")?"官方没有给出审核失败原因":list.get(position).message) {
                            @Override
                            protected void doSomeThing() {
                                dismiss();
                            }
                        }.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Holds the three views of one row, which are looked up once when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout sysmsg_item_click;
        private TextView sysmsg_item_title_tex;
        private TextView sysmsg_item_time_tex;

        public ViewHolder(View view) {
            super(view);
            sysmsg_item_click = (LinearLayout) view.findViewById(R.id.sysmsg_item_click);
            sysmsg_item_title_tex = (TextView) view.findViewById(R.id.sysmsg_item_title_tex);
            sysmsg_item_time_tex = (TextView) view.findViewById(R.id.sysmsg_item_time_tex);
        }
    }
}
