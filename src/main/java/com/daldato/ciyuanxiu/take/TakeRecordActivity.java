/*
 * Shows a paged list of take records from TakeHisListAsyPost in an XRecyclerView that supports
 * pull-to-refresh and load-more. onAsyLayoutInit sets up the title and asks for page 1. Before
 * each request, doPost copies the user id, token and current page into the one shared request
 * object. The callback merges each response into roseDatas, which the adapter reads directly. The
 * page and isRef fields tell the callback whether to replace the list or append to it, and an
 * empty list shows a no-data layout instead.
 */
package com.daldato.ciyuanxiu.take;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.TakeHisListAsyPost;
import com.daldato.ciyuanxiu.model.MainTakeModel;
import com.daldato.ciyuanxiu.model.RoseData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class TakeRecordActivity extends BaseActivity implements OnTriggerListenInView {
    @BoundView(R.id.take_record_recy)
    private XRecyclerView take_record_recy;
    /**
     * Backing list handed to TakeRecordAdapter by reference; the callback changes it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<RoseData> roseDatas = new ArrayList<>();
    private TakeRecordAdapter takeRecordAdapter;
    @BoundView(R.id.take_record_nodata_layout)
    private LinearLayout take_record_nodata_layout;
    /**
     * Page last requested: reset to 1 by a refresh, raised by one for each load-more and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * True while the pending request is a refresh, whose response replaces roseDatas; false for
     * load-more, whose response is appended.
     */
    private boolean isRef = true;
    @BoundView(R.id.record_status)
    private TextView record_status;

    /**
     * One request object serves every call, and doPost overwrites its session, page and token
     * fields each time.
     */
    private TakeHisListAsyPost takeHisListAsyPost = new TakeHisListAsyPost(new AsyCallBack<MainTakeModel>() {
        @Override
        public void onSuccess(String toast, int type, MainTakeModel model) throws Exception {
            if (isRef) {
                roseDatas.clear();
                roseDatas.addAll(model.row);
                take_record_recy.refreshComplete();
            } else {
                roseDatas.addAll(model.row);
                take_record_recy.loadMoreComplete();
            }
            // Load-more stays on only while pages remain: with getTotalPage() at 3, page 3 turns
            // it off and page 2 keeps it on.
            if (page >= model.getTotalPage())
                take_record_recy.setLoadingMoreEnabled(false);
            else
                take_record_recy.setLoadingMoreEnabled(true);

            // The first non-empty response sets up the layout manager, adapter and loading
            // listener over roseDatas; later responses only notify the adapter, so the list keeps
            // its place.
            if (takeRecordAdapter != null)
                takeRecordAdapter.notifyDataSetChanged();
            // Checked after merging, so a refresh that returns no rows shows the no-data layout
            // even if rows were shown before.
            if (roseDatas.size() > 0) {
                take_record_nodata_layout.setVisibility(View.GONE);
                if (takeRecordAdapter == null)
                    initRecy();
            } else
                take_record_nodata_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed load-more steps page back, so the next one asks for the same page again.
            if (isRef) {
                take_record_recy.refreshComplete();
            } else {
                page--;
                take_record_recy.loadMoreComplete();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_record_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();

        doPost(true);
    }

    /**
     * isLoad goes straight to execute: the first load passes true, while refresh and load-more
     * pass false.
     */
    private void doPost(boolean isLoad) {
        takeHisListAsyPost.sessionId = App.prAccess.readUserId();
        takeHisListAsyPost.page = page;
        takeHisListAsyPost.token = App.prAccess.readToken();
        takeHisListAsyPost.execute(isLoad);
    }

    private void initRecy() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        take_record_recy.setLayoutManager(linearLayoutManager);
        takeRecordAdapter = new TakeRecordAdapter(this, this, roseDatas);
        take_record_recy.setAdapter(takeRecordAdapter);
        // Each gesture sets isRef and page before posting, because the shared callback reads both
        // when the response arrives.
        take_record_recy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRef = true;
                page = 1;
                doPost(false);
            }

            @Override
            public void onLoadMore() {
                isRef = false;
                page++;
                doPost(false);
            }
        });
    }

    private void intiData() {
        RoseData data = new RoseData();
        data.amount = "100";
        data.rose_str = "60金玫瑰+40银玫瑰";
        data.endTime = "2018-08-12";
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);
        roseDatas.add(data);

    }

    @Override
    public void getPositon(int position, String tag, Object obj) {

    }

    private void initTitle() {
        // Sets the record_status view's height to the status bar height, so the title sits below
        // the status bar.
        record_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLeftImg(R.mipmap.top_return);
        // The title text comes from the launching intent's "title" extra.
        setTitleName(getIntent().getStringExtra("title"));
        setLineColor(R.color.colorGray_de);
    }
}
