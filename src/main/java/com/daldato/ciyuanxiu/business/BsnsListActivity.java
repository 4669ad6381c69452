/*
 * Shows a two-column, paged grid of items loaded by one of two list requests, chosen by the "type"
 * extra, and lets the user open an item or share it. Both list callbacks write into one shared
 * data list, turn load-more on or off from the total page count, and rebuild the adapter. The
 * share action fetches share info, loads the item image with Glide, crops it to a centered square
 * and opens a share popup. A QQ result reaches shareListenter through onActivityResult, and a
 * Weibo share is reported in onResume; both report through shareAsyPost. initTitle must run before
 * doPost because it sets from.
 */
package com.daldato.ciyuanxiu.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.BsnsListAsyPost;
import com.daldato.ciyuanxiu.conn.GodnessListAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.BsnsData;
import com.daldato.ciyuanxiu.model.BsnsModel;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class BsnsListActivity extends BaseActivity implements OnTriggerListenInView {

    @BoundView(R.id.bsnslist_status)
    private TextView bsnslist_status;
    @BoundView(R.id.bsnslist_xrecy)
    private XRecyclerView bsnslist_xrecy;
    /**
     * Tells the list callback whether the response replaces the list (pull-to-refresh) or is
     * appended (load more). It starts false, so the first page is appended to the empty list and
     * ends with loadMoreComplete.
     */
    private boolean isRef;
    /**
     * One-based page number sent with each list request and compared with the response's total
     * page count.
     */
    private int page = 1;
    /**
     * Read from the "type" extra in initTitle. It picks the list request in doPost and the image
     * field used for sharing. Values other than "business" and "godness" send no request.
     */
    private String from;
    /**
     * Static, so it is shared by every instance. The popup's doIt sets it, and doComplete maps it
     * to a share label.
     */
    private static int shareType;
    /**
     * Static id of the item being shared. The share action sets it, and doComplete and onResume
     * parse it into shareAsyPost.picId.
     */
    private static String picId;
    /**
     * The activity owns this list; each rebuilt adapter is handed the same instance.
     */
    private ArrayList<BsnsData> data = new ArrayList<>();
    private BsnsAdapter bsnsAdapter;
    private ShareInfoData shareInfoData;
    private String shareImg;
    private FenxiangPopWindow fenxiang;
    private BsnsListAsyPost bsnsListAsyPost = new BsnsListAsyPost(new AsyCallBack<BsnsModel>() {

        @Override
        public void onSuccess(String method, int tag, BsnsModel data) throws Exception {
            // A code of "600" makes the app exit and opens LoginActivity instead of showing data.
            if (data.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                BsnsListActivity.this.startVerifyActivity(LoginActivity.class);
            } else {
                if (isRef) {
                    BsnsListActivity.this.data.clear();
                    BsnsListActivity.this.data.addAll(data.data);
                    BsnsListActivity.this.bsnslist_xrecy.refreshComplete();
                } else {
                    BsnsListActivity.this.data.addAll(data.data);
                    BsnsListActivity.this.bsnslist_xrecy.loadMoreComplete();
                }
                // Example: with a total page count of 3, page 3 turns load-more off, and page 2
                // leaves it on.
                if (page >= data.getTotalPage()) {
                    bsnslist_xrecy.setLoadingMoreEnabled(false);
                } else
                    bsnslist_xrecy.setLoadingMoreEnabled(true);

                // A new adapter is built over the shared list after every successful page.
                setBsnsAdapter();
            }
        }

        @Override
        public void onFail(String error, int tag) throws Exception {
            UtilToast.show(error);

        }
    });
    /**
     * Handles responses the same way as bsnsListAsyPost, but for the "godness" list, which is
     * requested without an id.
     */
    private GodnessListAsyPost godnessListAsyPost = new GodnessListAsyPost(new AsyCallBack<BsnsModel>() {

        @Override
        public void onSuccess(String method, int tag, BsnsModel data) throws Exception {
            if (data.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                BsnsListActivity.this.startVerifyActivity(LoginActivity.class);
            } else {
                if (isRef) {
                    BsnsListActivity.this.data.clear();
                    BsnsListActivity.this.data.addAll(data.data);
                    BsnsListActivity.this.bsnslist_xrecy.refreshComplete();
                } else {
                    BsnsListActivity.this.data.addAll(data.data);
                    BsnsListActivity.this.bsnslist_xrecy.loadMoreComplete();
                }
                if (page >= data.getTotalPage()) {
                    bsnslist_xrecy.setLoadingMoreEnabled(false);
                } else
                    bsnslist_xrecy.setLoadingMoreEnabled(true);

                setBsnsAdapter();
            }
        }

        @Override
        public void onFail(String error, int tag) throws Exception {
            UtilToast.show(error);

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup continues in onAsyLayoutInit, where the bound views are first used.
        setContentViewAsy(R.layout.activity_bsnslist_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // Must come before doPost, because it reads from, which doPost switches on.
        initTitle();
        initWBShare();
        initXrecy();
        // The first load shows the loading dialog; refresh and load-more pass false.
        doPost(true);
    }

    private void initXrecy() {
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        bsnslist_xrecy.setLayoutManager(gridLayoutManager);
        bsnslist_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1 and sets isRef, so the callback clears the list
                // before adding the new page.
                isRef = true;
                page = 1;
                doPost(false);
            }

            //上拉加载更多
            @Override
            public void onLoadMore() {
                // Load more asks for the next page and appends it to the existing list.
                isRef = false;
                page++;
                doPost(false);
            }
        });
    }

    /**
     * 发送请求
     *
     * @param isShowLoadingDialog
     */
    private void doPost(boolean isShowLoadingDialog) {
        Log.e("doPost: ", from);
        // Only the business request sends the "id" extra from the starting intent; both requests
        // send the stored user id, token and current page.
        if (from.equals("business")) {
            bsnsListAsyPost.id = getIntent().getStringExtra("id");
            bsnsListAsyPost.userid = App.prAccess.readUserId();
            bsnsListAsyPost.token = App.prAccess.readToken();
            bsnsListAsyPost.page = page;
            bsnsListAsyPost.execute(isShowLoadingDialog);
        } else if (from.equals("godness")) {
            godnessListAsyPost.userid = App.prAccess.readUserId();
            godnessListAsyPost.page = page;
            godnessListAsyPost.token = App.prAccess.readToken();
            godnessListAsyPost.execute(isShowLoadingDialog);
        }
    }

    /****设置标题，左图，状态栏高度等
     */
    private void initTitle() {
        from = getIntent().getStringExtra("type");
        // Sizes the spacer view to the status bar height.
        bsnslist_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLeftImg(R.mipmap.top_return);
        setTitleName(getIntent().getStringExtra("title"));
        setTitleNameColor(ContextCompat.getColor(this, R.color.colorGray_33));
        setLineGone();
    }

    private void setBsnsAdapter() {
        bsnsAdapter = new BsnsAdapter(this, this, data);
        bsnsAdapter.setFrom(from);
        bsnslist_xrecy.setAdapter(bsnsAdapter);
    }

    @Override
    public void getPositon(int position, String action, Object bean) {
        // Actions come from the adapter through OnTriggerListenInView; any action other than these
        // two is ignored.
        switch (action) {
            case "itemClick":
                Intent intent = new Intent();
                BsnsData data = (BsnsData) bean;
                intent.putExtra("modelId", data.userid + "");
                intent.putExtra("userid", data.modelId + "");
                // Tells ModelHomeActivity which list the item came from, as "bsns" or "gods".
                intent.putExtra("from", from.equals("business") ? "bsns" : "gods");
                startVerifyActivity(ModelHomeActivity.class, intent);
                break;
            case "share":
                // Business items share picurl and other items share thumb. The image is kept in
                // shareImg for the share-info callback, and the id in picId for the later share
                // report.
                shareImg = from.equals("business") ? ((BsnsData) bean).picurl : ((BsnsData) bean).thumb;
                picId = ((BsnsData) bean).id + "";
                shareInfoAsyPost.token = App.prAccess.readToken();
                shareInfoAsyPost.execute(false);
                break;
        }
    }

    /**
     * 获取分享信息
     **/
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String method, int tag, ShareInfoModel data) throws Exception {
            if (data.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                BsnsListActivity.this.startVerifyActivity(LoginActivity.class);
            } else {
                shareInfoData = null;
                shareInfoData = data.row;
                // The stored image string is passed through Util's decrypt before Glide loads it.
                shareInfoData.picurl = Util.getInstense().decrypt(shareImg);
                Glide.with(BsnsListActivity.this)
                        .load(shareInfoData.picurl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int height = resource.getHeight();
                                int width = resource.getWidth();
                                Bitmap bitmap = resource;
                                // Crops the image to a centered square. Example: 400 wide by 600
                                // high starts at y = (600 − 400) / 2 = 100 and keeps 400×400. A
                                // square image is used unchanged.
                                if (height > width) {             // 高>宽
                                    bitmap = Bitmap.createBitmap(resource, 0, (height - width) / 2, width, width);
                                } else if (height < width) {      // 高<宽
                                    bitmap = Bitmap.createBitmap(resource, (width - height) / 2, 0, height, height);
                                }
                                // Builds the share content from the fetched info and the cropped
                                // bitmap. doIt stores the chosen share type in shareType so
                                // doComplete can label the report.
                                OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bitmap), context, shareListenter) {
                                    @Override
                                    public void doIt(int type) {
                                        shareType = type;
                                    }
                                };
                                fenxiang = new FenxiangPopWindow(context, onCLickForFenXiang);
                                // The popup is shown only while its popupType flag is false, and
                                // the flag is then set, so a second popup is not stacked over it.
                                if (!fenxiang.popupType) {
                                    fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                    fenxiang.popupType = true;
                                }

                            }
                        });

            }

        }

        @Override
        public void onFail(String error, int tag) throws Exception {
            UtilToast.show(error);
        }
    });

    /**
     * qq分享监听器
     ********************************** qq分享 *****************************************
     */
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null result or an empty JSON object counts as a failed share, and nothing is
            // reported to the server.
            if (o == null) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject object = (JSONObject) o;
            if (object != null && object.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete(object);
        }

        public void doComplete(JSONObject object) {
            String share_type;
            // Maps the chosen share type to the label sent to the server: both QQ types give one
            // label, both WeChat types another, and Weibo a third. An unknown type sends an empty
            // string.
            switch (shareType) {
                case R.integer.QQ_SHARE:
                case R.integer.QZONE_SHARE:
                    share_type = "qq";
                    break;
                case R.integer.WX_SHARE:
                case R.integer.PYQ_SHARE:
                    share_type = "微信";
                    break;
                case R.integer.WB_SHARE:
                    share_type = "微博";
                    break;
                default:
                    share_type = "";
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = share_type;
            // picId comes from the last share action; a value that is not a number throws
            // NumberFormatException here.
            shareAsyPost.picId = Integer.parseInt(picId);
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);
        }

        @Override
        public void onCancel() {
            UtilToast.show("分享取消");
        }

        @Override
        public void onError(UiError uiError) {
            UtilToast.show("分享失败");
        }
    };
    /**
     * Reports a finished share to the server and shows a toast on success; code "600" sends the
     * user to login as in the other callbacks.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String method, int tag, IntModel data) throws Exception {
            if (data.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                BsnsListActivity.this.startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show("分享成功");
            }
        }

        @Override
        public void onFail(String error, int tag) throws Exception {
            UtilToast.show(error);
        }
    });

    private WbShareHandler shareHandler;

    private void initWBShare() {
        // Sets up the Weibo share handler when the layout is initialized.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
    }

    // 10103：QQ分享返回的请求码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the QQ share request code are passed to Tencent, which then calls
        // shareListenter. The super call still runs for every result.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When App.isShare is true on resume, a share is reported with the Weibo label and the
        // flag is cleared, so each set of the flag gives one report. A null or "-1" picId leaves
        // shareAsyPost.picId at its previous value.
        if (App.isShare) {
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            shareAsyPost.token = App.prAccess.readToken();
            if (picId != null && !picId.equals("-1"))
                shareAsyPost.picId = Integer.parseInt(picId);
            shareAsyPost.execute(false);
            App.isShare = false;
        }
    }
}
