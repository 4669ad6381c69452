/*
 * Shows a paged two-column grid of BsnsAlData loaded by BsnsAlListAsyPost, with pull-to-refresh
 * and load-more, and opens detail screens on a tap. The loading listener, doPost and the post
 * callback share page and isRef. The listener sets them, doPost sends page, and the callback uses
 * isRef to choose between replacing and appending and to end the matching loading state. onCreate
 * only requests the layout through setContentViewAsy; the title, the grid and the first request
 * are set up in onAsyLayoutInit.
 */
package com.daldato.ciyuanxiu.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.BsnsAlListAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.BsnsAlData;
import com.daldato.ciyuanxiu.model.BsnsAlListModel;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.upimg.OnRecyclerItemClickListener;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class BsnsAlActivity extends BaseActivity implements OnTriggerListenInView {
    @BoundView(R.id.busal_xrecy)
    private XRecyclerView busal_xrecy;
    @BoundView(R.id.busal_status)
    private TextView busal_status;
    private BsnsAlAdapter bsnsAlAdapter;
    /**
     * This same list object is handed to the adapter, so changes made here show after
     * notifyDataSetChanged.
     */
    private ArrayList<BsnsAlData> data = new ArrayList<>();
    /**
     * true for the first load and for pull-to-refresh, false for load-more; the post callback
     * reads it.
     */
    private boolean isRef=true;
    /**
     * The 1-based page most recently requested.
     */
    private int page=1;

    private BsnsAlListAsyPost bsnsAlListAsyPost = new BsnsAlListAsyPost(new AsyCallBack<BsnsAlListModel>() {
        @Override
        public void onSuccess(String toast, int type, BsnsAlListModel model) throws Exception {
            // Server code "600" exits the app and opens login; any other code updates the list.
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (isRef) {
                    data.clear();
                    data.addAll(model.data);
                    busal_xrecy.refreshComplete();

                } else {
                    data.addAll(model.data);
                    busal_xrecy.loadMoreComplete();
                }
                // Load-more stays enabled only while pages remain. With a totalPage of 3, loading
                // page 3 gives 3 >= 3 and turns it off, while loading page 2 keeps it on.
                if (page >= model.getTotalPage()) {
                    busal_xrecy.setLoadingMoreEnabled(false);
                } else {
                    busal_xrecy.setLoadingMoreEnabled(true);
                }
                // The adapter is set on the first response and told of the changed data list after.
                setBsnsAlAdapter();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed load-more gives its page back, so the next one asks for it again.
            if (isRef) {
                busal_xrecy.refreshComplete();
            } else {
                page = page - 1;
                busal_xrecy.loadMoreComplete();
            }
        }
    });

    private void setBsnsAlAdapter() {
        if (bsnsAlAdapter == null) {
            bsnsAlAdapter = new BsnsAlAdapter(this, this, data);
            busal_xrecy.setAdapter(bsnsAlAdapter);
        } else {
            bsnsAlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_busal_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initXrecy();
        doPost();
    }

    private void initXrecy() {
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        busal_xrecy.setLayoutManager(gridLayoutManager);
        busal_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRef = true;
                // A refresh restarts at page 1; the callback then clears the list before adding
                // the new items.
                page = 1;
                doPost();
            }

            @Override
            public void onLoadMore() {
                isRef = false;
                // The page is raised before the request; onFail lowers it again if the load fails.
                page=page+1;
                doPost();
            }
        });

        busal_xrecy.addOnItemTouchListener(new OnRecyclerItemClickListener(busal_xrecy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap on the refresh header or the load-more footer opens nothing.
                if (vh.getAdapterPosition() < 1 || vh.getAdapterPosition() > data.size()) {
                    return;
                }
                Intent intent = new Intent();
                // Adapter positions count the refresh header, so position 1 maps to data index 0.
                intent.putExtra("title", data.get(vh.getAdapterPosition() - 1).title);
                intent.putExtra("id", data.get(vh.getAdapterPosition() - 1).id + "");
                // type is passed on from this screen's own intent.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("userid",data.get(vh.getAdapterPosition() - 1).userid+"");
                // BsnsListActivity always starts. An item with is_hot equal to 1 also starts
                // RecommendDailyActivity with the same extras, so two screens open.
                startVerifyActivity(BsnsListActivity.class, intent);
                if (data.get(vh.getAdapterPosition() - 1).is_hot==1){
                    startVerifyActivity(RecommendDailyActivity.class, intent);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    private void doPost() {
        // The reused post object gets the user id and current page before each execute.
        bsnsAlListAsyPost.userid=App.prAccess.readUserId();
        bsnsAlListAsyPost.page=page;
        bsnsAlListAsyPost.execute();
    }

    private void initTitle() {
        try {
            // The status-bar spacer is sized to the status bar height. An exception anywhere in
            // this block is printed, and the title steps after it are skipped.
            busal_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
            setLeftImg(R.mipmap.top_return);
            setTitleName(getIntent().getStringExtra("title"));
            setTitleNameColor(ContextCompat.getColor(this,R.color.colorGray_33));
            setLineGone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPositon(int position, String type, Object data) {
    }
}
