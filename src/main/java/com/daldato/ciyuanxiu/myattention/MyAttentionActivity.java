/*
 * Shows the signed-in user's followed list as a paged, pull-to-refresh list, with a delete action
 * and an open action on each row. The initial load, refresh and load-more all reuse one list
 * request, writing its page and session id before each execute. Its callback reads the shared
 * doType and pageNum to decide whether the response replaces or extends row, and whether more
 * pages may be loaded. Row clicks come back from the adapter through OnClickInMyAttention, which
 * either sends a delete request, whose success reloads from page 1, or opens the followed item's
 * home screen.
 */
package com.daldato.ciyuanxiu.myattention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.AttentionListAsyPost;
import com.daldato.ciyuanxiu.conn.DeleteAttentionAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.SearchResultData;
import com.daldato.ciyuanxiu.model.SearchResultModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity {

    @BoundView(R.id.myattention_xrecy)
    private XRecyclerView myattention_xrecy;

    private MyAttentionAdapter myAttentionAdapter;
    /**
     * Page last requested: it starts at 1, is reset to 1 on refresh, is raised by load-more, and
     * is lowered again when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * True when the pending list response should replace row (initial load, refresh, after a
     * delete); false when it should be appended for load-more.
     */
    private boolean doType = true;
    /**
     * All rows loaded so far; they are rebuilt into the adapter after every successful list
     * response.
     */
    private ArrayList<SearchResultData> row = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.myattention_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // 设置状态栏颜色为主色调
        setStautBarColor(R.color.main_color);
        setLeftImg(R.mipmap.top_return);
        setTitleName("我的关注");
        setTitleNameColor(ContextCompat.getColor(this, R.color.main_color));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        myattention_xrecy.setLayoutManager(linearLayoutManager);
        // The click listener is handed to the adapter so each row's holder can report clicks back
        // here with a type string.
        myAttentionAdapter = new MyAttentionAdapter(this, new OnClickInMyAttention());
        myattention_xrecy.setAdapter(myAttentionAdapter);

        // 下拉刷新/分页加载
        myattention_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                doType = true;
                pageNum = 1;
                // The same request object serves every load, so page and session id are written
                // onto it before each execute.
                attentionListAsyPost.page = pageNum;
                attentionListAsyPost.sessionId = App.prAccess.readUserId();
                attentionListAsyPost.execute(false);
            }

            @Override
            public void onLoadMore() {
                doType = false;
                // The page goes up before the request is sent; if the request fails, onFail steps
                // it back down.
                pageNum++;
                attentionListAsyPost.page = pageNum;
                attentionListAsyPost.sessionId = App.prAccess.readUserId();
                attentionListAsyPost.execute(false);
            }

        });

        // The initial load uses page 1 with doType still true, so the response replaces the empty
        // list.
        attentionListAsyPost.sessionId = App.prAccess.readUserId();
        attentionListAsyPost.page = pageNum;
        attentionListAsyPost.execute(false);

    }

    /**
     * Rebuilds the adapter from scratch on every call instead of appending, so after a load-more
     * the whole of row is added again. An empty row shows a single NoDataItem placeholder instead.
     */
    private void setMyAttenttionAdapter() {
        myAttentionAdapter.clear();
        myAttentionAdapter.notifyDataSetChanged();
        if (row.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            myAttentionAdapter.addItem(noDataItem);
        } else {
            myAttentionAdapter.addList(row);
        }
    }

    private AttentionListAsyPost attentionListAsyPost = new AttentionListAsyPost(new AsyCallBack<SearchResultModel>() {
        @Override
        public void onSuccess(String toast, int type, SearchResultModel model) throws Exception {

            // A code of "600" exits the app's activities and opens login instead of touching the
            // list.
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (doType) {
                    row.clear();
                    // From here row refers to the response's own list, and later load-more
                    // responses append into it.
                    row = model.row;
                    myattention_xrecy.refreshComplete();
                } else {
                    row.addAll(model.row);
                    myattention_xrecy.loadMoreComplete();
                }
                // 判断是否加载完
                if (pageNum >= model.getTotalPage()) {
                    // 加载完
                    myattention_xrecy.setLoadingMoreEnabled(false);
                } else {
                    // 未加载完
                    myattention_xrecy.setLoadingMoreEnabled(true);
                }
                // By this point load-more has been switched off once pageNum reaches the total
                // page count. For example, with 3 total pages, loading page 3 gives 3 >= 3 and
                // turns it off, while page 2 leaves it on. The adapter is then refilled from row.
                setMyAttenttionAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed page is given back, so the next load-more asks for it again.
            if (doType) {
                // A failed refresh only stops the spinner; row and the adapter keep what they
                // showed before.
                myattention_xrecy.refreshComplete();
            } else {
                myattention_xrecy.loadMoreComplete();
                pageNum--;
            }
        }
    });

    private class OnClickInMyAttention implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String type, Object obj) {
            // The adapter sends "deleteAtt" from the delete area and "itemClick" from the row
            // body. Any type other than "deleteAtt" opens the home screen.
            switch (type) {
                case "deleteAtt":

                    if (Util.getInstense().checkLogin()) {
                        // The followed item's sessionId is sent as the model id to unfollow.
                        deleteAttentionAsyPost.modelId = ((SearchResultData) obj).sessionId;
                        deleteAttentionAsyPost.sessionId = App.prAccess.readUserId();
                        deleteAttentionAsyPost.execute(false);
                    } else {
                        UtilToast.show("请先登录");
                    }
                    break;

                default:
                    Intent intent = new Intent();
                    // The same sessionId is passed on as "modelId", with "from" set to "first".
                    intent.putExtra("modelId",((SearchResultData) obj).sessionId);
                    intent.putExtra("from","first");
                    startVerifyActivity(ModelHomeActivity.class,intent);
                    break;
            }
        }
    }

    /**
     * 删除关注
     */
    private DeleteAttentionAsyPost deleteAttentionAsyPost = new DeleteAttentionAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle model) throws Exception {
            // Same "600" handling as the list callback, but here login is started through context
            // directly.
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                UtilToast.show(toast);
                attentionListAsyPost.sessionId = App.prAccess.readUserId();
                // After a successful delete the list is reloaded from page 1 with doType true, so
                // the fresh first page replaces everything loaded so far.
                doType = true;
                pageNum = 1;
                attentionListAsyPost.page = pageNum;
                attentionListAsyPost.execute(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed delete only shows the message and leaves the list unchanged.
            UtilToast.show(toast);
        }
    });
}
