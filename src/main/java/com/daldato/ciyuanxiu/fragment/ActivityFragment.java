/*
 * Shows a pull-to-refresh list of activity entries with a banner row on top, and a title bar that
 * shrinks when the list scrolls down and grows back when it returns. onActivityCreated binds the
 * views, wires the side menu and search buttons, and fires the first page request through
 * activityAsyPost; each response rebuilds the adapter through setActivityAdapter. Scroll events
 * start worker threads that step the shared scale field and post to handler, which resizes the
 * title on the handler's looper. Side-menu and list clicks go through OnClickInActivity. A share
 * asks for share info, opens a platform popup, and reports a finished share through shareAsyPost.
 */
package com.daldato.ciyuanxiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.activity.ActivityFragmentAdapter;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.ActivityAsyPost;
import com.daldato.ciyuanxiu.conn.CollectAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.ActivityListData;
import com.daldato.ciyuanxiu.model.ActivityModel;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.BannerListData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.personal.MessageActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.search.SearchActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.HomeLeftPop;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityFragment extends AppV4Fragment {
    @BoundView(R.id.status_back)
    private TextView status_back; //状态栏占位
    @BoundView(R.id.activity_left_click)
    private LinearLayout activity_left_click; //左侧
    @BoundView(R.id.activity_title)
    private TextView activity_title; //标题
    @BoundView(R.id.activity_right_click)
    private LinearLayout activity_right_click;  //右侧
    @BoundView(R.id.activity_left_img)
    private ImageView activity_left_img; //左侧
    @BoundView(R.id.activity_right_img)
    private ImageView activity_right_img; //右侧
    /**
     * Built in onActivityCreated; its popupType flag is raised here on show and blocks a second
     * show while set.
     */
    private HomeLeftPop homeLeftPop; //从左边窜出来的侧边栏
    @BoundView(R.id.activity_xrecy)
    private XRecyclerView activity_xrecy; //最下方recycler
    /**
     * Rebuilt from scratch on every response, with the banner row first and then either the list
     * items or one NoDataItem.
     */
    private ActivityFragmentAdapter activityFragmentAdapter; //recycler的adapter
    @BoundView(R.id.act_fragment_before)
    private LinearLayout act_fragment_before; //进来后的加载图层
    @BoundView(R.id.act_fragment_loading)
    private ImageView act_fragment_loading; //进来后的加载图层

    /**
     * Shared by every click that launches a screen with extras; each branch replaces it with a new
     * Intent before filling it.
     */
    private Intent intent; //跳转需要的intent
    private static final String TAG = "ActivityFragment:";


    //设置左右两侧点击事件
    private void setActivitTitleClick() {
        //左侧的为title设置点击事件，点击后弹出侧边栏
        activity_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupType is set to true right after showing, so a tap while the menu is already
                // up does nothing.
                if (!homeLeftPop.popupType) {  //过滤掉重复点击
                    homeLeftPop.setAnimationStyle(R.style.AnimationFade);
                    homeLeftPop.showAsDropDown(activity_title);
                    homeLeftPop.popupType = true;
                }
            }
        });
        //右侧的为title设置点击事件，点击后进入查询界面
        activity_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(SearchActivity.class);
            }
        });
    }

    /**
     * Full title bar height; handler multiplies it by scale to get the current height.
     */
    private int height = ScaleScreenHelperFactory.getInstance().getWidthHeight(100); //顶部标题栏高度
    /**
     * Running sum of every dy seen by the scroll listener; the shrink and expand logic is skipped
     * while it is 1 or less.
     */
    private int scrolled = 0;
    /**
     * At most one of these is meant to drive scale at a time: before starting either, both are
     * interrupted, and an interrupted thread leaves its loop.
     */
    private Thread shrinkThread, expandThread;//缩小与放大的线程
    /**
     * Written by the animation threads and read by handler; 1.0 is full size, and the threads move
     * it between 0.5 and 1.0.
     */
    private float scale = 1.0f;

    //句柄动态更改标题栏缩放比
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the looper of the thread that created the fragment, so worker threads change
            // the views only by sending messages here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity_title_click.getLayoutParams();
            layoutParams.height = (int) (height * scale);
            activity_title_click.setLayoutParams(layoutParams);
            // Side buttons show only near full size. The expand run ends at 0.995, which is above
            // 0.99, so they reappear; the shrink run ends at 0.505, so they stay hidden.
            if (scale>0.99) {
                activity_left_click.setVisibility(View.VISIBLE);
                activity_right_click.setVisibility(View.VISIBLE);
            } else {
                activity_left_click.setVisibility(View.GONE);
                activity_right_click.setVisibility(View.GONE);
            }
            // Scales the content as well as the height, so the title shrinks instead of being
            // clipped.
            activity_title_click.setScaleY(1.0f * scale);
            activity_title_click.setScaleX(1.0f * scale);
            // msg.obj carries the step index, but this callback reads only the shared scale field.
            return false;
        }
    });

    //页面为收缩状态或展开状态
    private boolean titleType;

    /**
     * Set on the first scroll that passes the scrolled threshold; oldtop is never re-read after
     * that.
     */
    boolean baselineRecorded; //是否已记录滚动基准位置
    int oldsec;
    int oldtop; //首次滚动时距顶部的距离
    @BoundView(R.id.activity_title_click)
    private RelativeLayout activity_title_click; //收缩展开的布局

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = status_back.getLayoutParams();
        // Makes the placeholder as tall as the system status bar, so the title sits below it.
        layoutParams.height = StautBarUtils.getInstense().getStatusBarHeight(getActivity().getBaseContext());
        status_back.setLayoutParams(layoutParams);
        activity_left_img.setImageResource(R.mipmap.cebianlan);
        activity_right_img.setImageResource(R.mipmap.sousuo);
        //加载初始页
        act_fragment_before.setVisibility(View.VISIBLE);
        // An animated loading image shows until the first response reaches setActivityAdapter,
        // which hides the overlay and clears the image.
        Glide.with(getActivity()).load(R.drawable.load_gray).asGif().into(act_fragment_loading);
        //设置侧边栏
        homeLeftPop = new HomeLeftPop(getContext(), new OnClickInActivity());
        //设置左右两侧点击事件
        setActivitTitleClick();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        activity_xrecy.setLayoutManager(linearLayoutManager);
        //最下方recycler的适配器进行绑定
        activityFragmentAdapter = new ActivityFragmentAdapter(getActivity(), new OnClickInActivity());
        activity_xrecy.setAdapter(activityFragmentAdapter);
        //刷新布局监听
        activity_xrecy.setLoadingMoreEnabled(false);
        activity_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // doType true tells onSuccess to replace the list instead of appending to it.
                doType = true;
                pageNum = 1;
                activityAsyPost.token = App.prAccess.readToken();
                activityAsyPost.page = pageNum;
                activityAsyPost.token = App.prAccess.readToken();
                activityAsyPost.execute(false);
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page; if that request fails, onFail steps pageNum back so the
                // same page is asked for again.
                doType = false;
                pageNum++;
                activityAsyPost.page = pageNum;
                activityAsyPost.token = App.prAccess.readToken();
                activityAsyPost.execute(false);


            }
        });

        //标题栏收缩展开监听
        activity_xrecy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled = scrolled + dy;
                // Ignores tiny movement at the very start, before the list has moved more than 1
                // pixel in total.
                if (scrolled <= 1) {
                } else {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!baselineRecorded) { //首次滚动时记录基准位置
                        oldtop = activity_xrecy.computeVerticalScrollOffset();
                        baselineRecorded = true;
                    }
                    // Scrolled past the baseline while expanded: pull refresh is turned off so the
                    // drag does not also trigger it, and a shrink run starts.
                    if (activity_xrecy.computeVerticalScrollOffset() > oldtop && !titleType) {
                        activity_xrecy.setPullRefreshEnabled(false);
                        if (null != shrinkThread) {
                            shrinkThread.interrupt();
                        }
                        if (null != expandThread) {
                            expandThread.interrupt();
                        }
                        shrinkThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 100 steps about 1 ms apart. scale goes from (200-0)/200 = 1.0
                                // down to (200-99)/200 = 0.505.
                                for (int i = 0; i < 100; i++) {
                                    try {
                                        Thread.sleep(1);
                                        scale = (200 - i) / 200.0f;
                                        Message msg = new Message();
                                        msg.obj = i;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                // Runs whether the loop finished or broke on interrupt, so pull
                                // refresh always comes back after a shrink.
                                activity_xrecy.setPullRefreshEnabled(true);
                            }
                        });
                        shrinkThread.start();
                        titleType = true;
                    }
                    // Back at or above the baseline while shrunk: starts an expand run. Pull
                    // refresh is not touched here.
                    if (activity_xrecy.computeVerticalScrollOffset() <= oldtop && titleType) {

                        if (null != shrinkThread) {
                            shrinkThread.interrupt();
                        }
                        if (null != expandThread) {
                            expandThread.interrupt();
                        }
                        expandThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 100; i++) {
                                    try {
                                        Thread.sleep(1);
                                        // scale goes from 1 - 100/200 = 0.5 up to 1 - 1/200 =
                                        // 0.995, which is enough to pass handler's 0.99 check.
                                        scale = 1 - (100 - i) / 200.0f;
                                        Message msg = new Message();
                                        msg.obj = i;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                            }
                        });
                        expandThread.start();
                        titleType = false;
                    }
                }
            }
        });
        //指定令牌
        activityAsyPost.token = App.prAccess.readToken();
        // First load. pageNum and page start at 1, and doType starts true, so the first response
        // fills the list as a refresh.
        activityAsyPost.execute(false);
    }


    /**
     * Replaced, not merged, by each response's banner list.
     */
    private ArrayList<BannerData> bannerDatas = new ArrayList<>();
    private ArrayList<ActivityListData> activityListDatas = new ArrayList<>();

    //活动页数据初始化
    private int pageNum = 1;
    private boolean doType = true;
    private ActivityAsyPost activityAsyPost = new ActivityAsyPost(new AsyCallBack<ActivityModel>() {
        @Override
        public void onSuccess(String toast, int type, ActivityModel activityModel) throws Exception {
            // Code "600" makes the app exit and opens the login screen instead of showing data;
            // the same check is made in every response handler in this class.
            if (activityModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                bannerDatas.clear();
                //刷新时，将轮播的内容进行初始化
                bannerDatas = activityModel.banner;
                // doType was set by the caller, either a refresh (true) or load more (false), and
                // decides whether rows replace the list or are added to its end.
                if (doType) {
                    activityListDatas.clear();
                    activityListDatas.addAll(activityModel.row);
                    activity_xrecy.refreshComplete();
                } else {
                    activityListDatas.addAll(activityModel.row);
                    activity_xrecy.loadMoreComplete();
                }
                // Load more is turned off once the last page is in. With 3 total pages, loading
                // page 3 gives 3 >= 3 and disables it; page 2 gives 2 < 3 and keeps it on.
                if (pageNum >= activityModel.getTotalPage()) {
                    activity_xrecy.setLoadingMoreEnabled(false);
                } else {
                    activity_xrecy.setLoadingMoreEnabled(true);
                }
                // Runs after every successful non-"600" response, even an empty page, so the
                // NoDataItem row can appear.
                setActivityAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // Ends the refresh spinner on any failure; a failed load more also ends its footer
            // below.
            activity_xrecy.refreshComplete();
            // A failed load more gives its page back, so the next attempt asks for it again.
            if (!doType) {
                pageNum--;
                activity_xrecy.loadMoreComplete();
            }
        }
    });
    /**
     * Latest share content from shareInfoAsyPost; its picurl is replaced by the decrypted value
     * before use.
     */
    private ShareInfoData shareInfoData; //分享的内容

    //适配器添加轮播和listview
    private void setActivityAdapter() {
        // Drops all rows, banner included, before adding them back in a fixed order: banner first,
        // then the data rows.
        activityFragmentAdapter.clear();
        activityFragmentAdapter.notifyDataSetChanged();
        BannerListData bannerListData = new BannerListData();
        bannerListData.banner = bannerDatas;
        activityFragmentAdapter.addItem(bannerListData);
        // An empty list still shows the banner, followed by one NoDataItem row.
        if (activityListDatas.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            activityFragmentAdapter.addItem(noDataItem);
        } else {
            activityFragmentAdapter.addList(activityListDatas);
        }

        // Hides the loading overlay and stops its animated image; later calls only repeat this.
        act_fragment_before.setVisibility(View.GONE);
        Glide.clear(act_fragment_loading);
    }

    //为收藏初始化
    public CollectAsyPost collectionAsyPost = new CollectAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel intModel) throws Exception {
            if (intModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else UtilToast.show("收藏成功");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    //分享弹窗
    private FenxiangPopWindow fenxiang;

    //为分享初始化
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        // The second step of a share, reached after the "share" menu click has checked login and
        // sent this request.
        @Override
        public void onSuccess(String toast, int type, ShareInfoModel shareInfoModel) throws Exception {
            if (shareInfoModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (null != shareInfoData) shareInfoData = null;
                shareInfoData = shareInfoModel.row;
                // The picture link arrives encoded and must be decrypted before initShareContent
                // builds the share payload with the app logo.
                shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                OnCLickForFenXiang viewOnclick = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bitmap), getContext(), shareListenter) {
                    @Override
                    public void doIt(int s) {
                        // Records the platform the user picked. shareType is static, and the
                        // platform's callback later reads it in doComplete to pick the report
                        // label.
                        shareType = s;
                        if (null != fenxiang) fenxiang.dismiss();
                    }

                };


                fenxiang = new FenxiangPopWindow(getContext(), viewOnclick);
                // A new popup is built for each response, so this flag is false at this point and
                // the popup always shows, anchored to the bottom of the window.
                if (!fenxiang.popupType) {
                    fenxiang.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    fenxiang.popupType = true;
                }
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected int layoutId() {
        return R.layout.activity_fragment_layout;
    }


    /**
     * Splits clicks by tag: "pop" carries an action string from the side menu, "list" carries an
     * ActivityListData, and "banner" carries a BannerData.
     */
    private class OnClickInActivity implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String tag, Object object) {
            switch (tag) {
                case "pop": //点击侧边栏代表的事件
                    switch (object.toString()) {
                        //未登录去登录
                        case "login":
                            startVerifyActivity(LoginActivity.class);
                            break;
                        // Matched but does nothing.
                        case "reLogin":
                            break;
                        //会员进入充值界面进行充值
                        case "vip":
                            startVerifyActivity(RechargeActivity.class);
                            break;
                        //任务的点击事件
                        case "task":
                            startVerifyActivity(TaskActivity.class);
                            break;
                        //推荐的点击事件，直接传入推荐数据的id值，进入专辑
                        case "recommend":
                            intent = new Intent();
                            // Passes the side menu's tuijian value as a string extra named "id".
                            intent.putExtra("id","" + homeLeftPop.personalData.tuijian);
                            startVerifyActivity(RecommendDailyActivity.class, intent);
                            break;
                        //消息与推送
                        case "msg":
                            startVerifyActivity(MessageActivity.class);
                            break;
                        // 分享的点击事件
                        case "share":
                            // Share needs a logged-in user; without one it only shows a toast and
                            // sends no request.
                            if (!Util.getInstense().checkLogin()) {
                                UtilToast.show("需要先登录哦");
                                return;
                            }
                            shareInfoAsyPost.token = App.prAccess.readToken();
                            shareInfoAsyPost.execute(false);
                            break;
                        //进入已购买界面
                        case "buy":
                            intent = new Intent();
                            intent.putExtra("type", "isBuy");
                            intent.putExtra("title", "已购买的");
                            startVerifyActivity(IsBuyActivity.class, intent);
                            break;
                    }
                    break;
                //recycler里头的list事件
                case "list":
                    // Both list items and banners open the same web view screen with their
                    // linkurl, the type "activity" and the same title.
                    intent = new Intent();
                    intent.putExtra("url", ((ActivityListData) object).linkurl);
                    intent.putExtra("type", "activity");
                    intent.putExtra("title", "活动详情");
                    startVerifyActivity(WebViewShowActivity.class, intent);
                    break;
                //recycler里头的banner事件
                case "banner":
                    intent = new Intent();
                    intent.putExtra("url", ((BannerData) object).linkurl);
                    intent.putExtra("type", "activity");
                    intent.putExtra("title", "活动详情");
                    startVerifyActivity(WebViewShowActivity.class, intent);
                    break;
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //展示的时候刷新
        if (!hidden) {
            // Each time the fragment is shown again, it reloads from page 1 as a refresh.
            doType = true;
            pageNum = 1;
            activityAsyPost.page = 1;
            activityAsyPost.token = App.prAccess.readToken();
            activityAsyPost.execute(false);
        }
    }

    /**
     * Static, so it is shared by all instances of this fragment. It is set in the popup's doIt and
     * read when the share callback completes.
     */
    private static int shareType; //分享的平台

    //分享回调
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "onComplete: ");
            // A null result and an empty JSON object both count as failure, and nothing is
            // reported to the server.
            if (null == o) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject response = (JSONObject) o;
            if (null != response && response.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete((JSONObject) o);
        }

        public void doComplete(JSONObject values) {
            String sharePlateForm="";
            // WX_SHARE and PYQ_SHARE report the same label, and so do QQ_SHARE and QZONE_SHARE.
            switch (shareType) {
                case R.integer.WX_SHARE:
                case R.integer.PYQ_SHARE:
                    sharePlateForm="微信";
                    break;
                case R.integer.WB_SHARE:
                    sharePlateForm="微博";
                    break;
                case R.integer.QQ_SHARE:
                case R.integer.QZONE_SHARE:
                    sharePlateForm="qq";
                    break;
            }
            // Reports the finished share with the user id, the platform label and the current
            // token; the result shows in shareAsyPost's callbacks.
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = sharePlateForm;
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);
        }

        @Override
        public void onError(UiError uiError) {
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel() {
            UtilToast.show("分享取消");

        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // A share flagged through App.isShare is reported here with the 微博 label, and the flag is
        // then cleared so the report is sent once.
        if (App.isShare) {
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);
            App.isShare=false;
        }
    }

    /**
     * Records a completed share on the server. It is called from doComplete and from onResume.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel o) throws Exception {
            if (o.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

}
