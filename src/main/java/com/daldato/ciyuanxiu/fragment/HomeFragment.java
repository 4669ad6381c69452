/*
 * Drives the home tab: a pull-to-refresh list showing a banner and column header, three ranking
 * entries and a paged featured list, plus a title bar that shrinks and grows as the list scrolls.
 * A home request (homeAsyPost) fills the list through homeAsny. Each successful response rebuilds
 * the adapter and then requests global notices, whose dialogs lead on to the per-user notice
 * request in doPerShowPost. Taps from the list adapter and the side panel all arrive in
 * OnClickInHome, which opens screens or starts a share: shareInfoAsyPost fetches share data, an
 * image is cropped and the share panel shown, and the static shareListenter reports the finished
 * share to the server. doType and pageNum are shared between the request triggers and the response
 * handler, so they must be set before each home request is executed.
 */
package com.daldato.ciyuanxiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.business.BsnsAlActivity;
import com.daldato.ciyuanxiu.business.BsnsListActivity;
import com.daldato.ciyuanxiu.conn.AllShowAsyPost;
import com.daldato.ciyuanxiu.conn.ChangeShowAsyPost;
import com.daldato.ciyuanxiu.conn.HomeAsyPost;
import com.daldato.ciyuanxiu.conn.PerShowAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.home.HomeFeathredItem;
import com.daldato.ciyuanxiu.home.HomeFragmentAdapter;
import com.daldato.ciyuanxiu.home.HomeRankItem;
import com.daldato.ciyuanxiu.home.HomeTopItem;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.ColumnModel;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.HomeData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.RankData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.ShowData;
import com.daldato.ciyuanxiu.model.ShowModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.newest.NewestActivity;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.personal.MessageActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.photo.PhotoActivity;
import com.daldato.ciyuanxiu.rank.RankActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.search.SearchActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.GongGaoDialog;
import com.daldato.ciyuanxiu.view.HomeLeftPop;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fields marked BoundView name the layout id each view is taken from. home_top_xrcy is the
 * scrolling list and home_title_click is the title row that the scroll animation resizes.
 */
public class HomeFragment extends AppV4Fragment {

    private static final String TAG = "HomeFragment";
    /**
     * Holds every home section as adapter items. Loading more is switched on or off from the total
     * page count in each home response.
     */
    @BoundView(R.id.home_top_xrcy)
    private XRecyclerView home_top_xrcy;

    /**
     * Sized to the status bar height in initTitle so the title row sits below the status bar.
     */
    @BoundView(R.id.status_back)
    private LinearLayout status_back;
    @BoundView(R.id.home_title_click)
    private RelativeLayout home_title_click;
    @BoundView(R.id.home_left_click)
    private LinearLayout home_left_click;
    @BoundView(R.id.home_right_click)
    private LinearLayout home_right_click;
    @BoundView(R.id.home_left_img)
    private ImageView home_left_img;
    @BoundView(R.id.home_right_img)
    private ImageView home_right_img;

    /**
     * Side panel opened from the left title button. Its menu taps reach OnClickInHome under the
     * method name "pop", with the command as the payload.
     */
    private HomeLeftPop homeLeftPop;
    private HomeFragmentAdapter homeFragmentAdapter;
    /**
     * True when the next home response should replace the featured list (refresh or first page),
     * false when it should append to it (load more). Both homeAsny callbacks read it, so it must
     * be set before each request.
     */
    private boolean doType;
    /**
     * Page sent with the home request. It starts at 1, is raised by load-more and lowered again
     * when a load-more fails, so a failed page is asked for again.
     */
    private int pageNum = 1;
    /**
     * Each of these lists is taken from the latest home response and handed by reference to the
     * adapter items built in setHomeAdapter.
     */
    private ArrayList<BannerData> bannerModels = new ArrayList<>();
    private ArrayList<ColumnModel> columnModels = new ArrayList<ColumnModel>();
    private ArrayList<RankData> rankDatas = new ArrayList<RankData>();
    private ArrayList<FeaturedData> featuredDatas = new ArrayList<>();
    private HomeData data;
    /**
     * Reused for every navigation that carries extras; a fresh Intent is created before each use,
     * so no extras leak from one screen to the next.
     */
    private Intent intent;
    private FenxiangPopWindow fenxiang;
    /**
     * Decrypted cover image of the featured item being shared. It replaces the server picture in
     * the share data only when isItem is true.
     */
    private String shareImg;
    /**
     * Static so the static share listener and onResume can read it. Both share paths set it to an
     * empty string, and it is parsed as an int only when non-empty.
     */
    private static String picId;

    /**
     * scrollBaseSaved marks that the offset and range seen on the first scroll event are stored in
     * oldtop and oldsec. The title animates only relative to that offset and only while the range
     * still equals oldsec.
     */
    boolean scrollBaseSaved;
    int oldtop, oldsec;
    private boolean isItem;// 从列表项分享时为true，从侧边栏分享时为false
    /**
     * Share data from the last successful shareInfoAsyPost, read by the Glide callback when it
     * builds the share content.
     */
    private ShareInfoData shareInfoData;
    /**
     * Static listener passed both to the share panel and to Tencent.onActivityResultData. It can
     * reach only static fields, so it reports a successful share through the static shareAsyPost
     * using the static shareType and picId.
     */
    public static IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null result and an empty JSON object both count as failure; in either case nothing
            // is reported to the server.
            if (o == null) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject response = (JSONObject) o;
            if (response != null && response.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete((JSONObject) o);
        }

        // Maps the shareType recorded by the share panel to the label sent as share_type. QQ_SHARE
        // and QZONE_SHARE give one label, WX_SHARE and PYQ_SHARE give another, and any other value
        // leaves the label empty.
        public void doComplete(JSONObject values) {
            String type = "";
            switch (shareType) {
                case R.integer.QQ_SHARE:
                    type = "qq";
                    break;
                case R.integer.WX_SHARE:
                    type = "微信";
                    break;
                case R.integer.PYQ_SHARE:
                    type = "微信";
                    break;
                case R.integer.WB_SHARE:
                    type = "微博";
                    break;
                case R.integer.QZONE_SHARE:
                    type = "qq";
                    break;
            }
            // The single static shareAsyPost is reused for every report, so its fields are
            // overwritten before each execute.
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            // When picId is null or empty, shareAsyPost.picId is not touched and keeps whatever
            // value it already had.
            if (picId != null && !picId.equals("")) {
                shareAsyPost.picId = Integer.parseInt(picId);
            }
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
    /**
     * Written by the share panel's doIt when the user picks a target, then read by doComplete once
     * the share finishes.
     */
    private static int shareType;

    @Override
    protected int layoutId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initTitle();
            initContent();
            if (App.tencent == null) {
                App.tencent = Tencent.createInstance("101835099", getActivity());
            }
            doType = true;
            pageNum = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the list: an adapter with its own OnClickInHome, refresh and load-more listeners that
     * drive homeAsyPost, and a scroll listener that animates the title.
     */
    private void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        home_top_xrcy.setLayoutManager(layoutManager);
        home_top_xrcy.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        homeFragmentAdapter = new HomeFragmentAdapter(this, new OnClickInHome());
        home_top_xrcy.setAdapter(homeFragmentAdapter);
        // Load-more stays off until a home response reports more pages than the current one.
        home_top_xrcy.setLoadingMoreEnabled(false);
        home_top_xrcy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and sets doType, so homeAsny replaces the featured
                // list rather than appending to it.
                doType = true;
                pageNum = 1;
                homeAsyPost.token = App.prAccess.readToken();
                homeAsyPost.page = pageNum;
                homeAsyPost.token = App.prAccess.readToken();
                homeAsyPost.execute(false);
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request is sent; if the request fails,
                // homeAsny.onFail lowers it again.
                doType = false;
                pageNum++;
                homeAsyPost.page = pageNum;
                homeAsyPost.token = App.prAccess.readToken();
                homeAsyPost.execute(false);
            }
        });
        //设置滚动监听器
        home_top_xrcy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first scroll event stores the offset and total range as the baseline; every
                // later event compares against them.
                if (!scrollBaseSaved) {
                    // 这两行代码 用来处理，item约等于一个屏幕的处理   视为底部，控制标题栏显示
                    oldtop = home_top_xrcy.computeVerticalScrollOffset();
                    oldsec = home_top_xrcy.computeVerticalScrollRange();
                    scrollBaseSaved = true;
                }
                scrolled += dy;
                if (scrolled > 1) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                // Scrolling below the baseline offset shrinks the title once. titleType keeps a
                // second shrink from starting, and the equal-range check skips the animation
                // whenever the content height differs from the one stored at the baseline.
                if (home_top_xrcy.computeVerticalScrollOffset() > oldtop) {
                    if (!titleType) {
                        if (home_top_xrcy.computeVerticalScrollRange() == oldsec) {
                            // Pull-to-refresh is off while the title shrinks; the thread switches
                            // it back on after its 100 steps.
                            home_top_xrcy.setPullRefreshEnabled(false);
                            if (shrinkThread != null)
                                shrinkThread.interrupt();
                            if (expandThread != null)
                                expandThread.interrupt();
                            // Runs 100 steps about 1 ms apart. Step i sets scale to (200 - i) /
                            // 200, so scale goes from 1.0 at i = 0 to 0.505 at i = 99. Each step
                            // posts a message so the resize itself happens on the thread that
                            // created handler.
                            shrinkThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < 100; i++) {
                                        try {
                                            Thread.sleep(1);
                                            //头部缩小
                                            scale = (200f - i) / 200f;
                                            Message msg = new Message();
                                            msg.obj = i;
                                            handler.sendMessage(msg);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    home_top_xrcy.setPullRefreshEnabled(true);
                                }
                            });
                            shrinkThread.start();
                            // Set right after starting, so later scroll events in the same
                            // direction do not start another shrink.
                            titleType = true;
                        }
                    }
                }

                // Returning to or above the baseline offset grows a shrunk title back, under the
                // same equal-range check.
                if (home_top_xrcy.computeVerticalScrollOffset() <= oldtop) {
                    if (titleType) {
                        if (home_top_xrcy.computeVerticalScrollRange() == oldsec) {
                            if (shrinkThread != null)
                                shrinkThread.interrupt();
                            if (expandThread != null)
                                expandThread.interrupt();
                            // Step i sets scale to 1 - (100 - i) / 200, which runs from 0.5 at i =
                            // 0 to 0.995 at i = 99, so the title grows back from about half size.
                            expandThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < 100; i++) {
                                        try {
                                            Thread.sleep(1);
                                            //头部展开
                                            scale = 1f - (100f - i) / 200f;
                                            Message msg = new Message();
                                            msg.obj = i;
                                            handler.sendMessage(msg);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            expandThread.start();
                            titleType = false;
                        }
                    }
                }

            }
        });
    }
    /**
     * True while the title is shrunk. It decides which of the two animations a scroll event may
     * start.
     */
    private boolean titleType;
    /**
     * Full title height, the value the screen scale helper returns for 100, which handler
     * multiplies by scale.
     */
    private int height = ScaleScreenHelperFactory.getInstance().getWidthHeight(100);
    private int scrolled = 0;
    /**
     * Current title scale, written by the animation threads and read each time handler processes a
     * message.
     */
    private float scale = 1;
    /**
     * Applies the current scale field, not the step number in msg.obj. For example, a height of
     * 200 at scale 0.75 gives a row height of 150 and scales both axes to 0.75. The side and
     * search buttons are visible only while scale is above 0.99, so during the shrink they hide
     * from step 2 (0.99), and during the growth they return only at step 99 (0.995).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home_title_click.getLayoutParams();
            params.height = (int) (height * scale);
            home_title_click.setLayoutParams(params);
            if (scale > 0.99) {
                home_left_click.setVisibility(View.VISIBLE);
                home_right_click.setVisibility(View.VISIBLE);
            } else {
                home_left_click.setVisibility(View.GONE);
                home_right_click.setVisibility(View.GONE);
            }
            home_title_click.setScaleY(1.0f * scale);
            home_title_click.setScaleX(1.0f * scale);
            return false;
        }
    });

    /**
     * 上下滚动的时候变  title头部
     */
    private Thread shrinkThread, expandThread;


    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // The status bar spacer is sized to the status bar height before the title icons are set.
        ViewGroup.LayoutParams params = status_back.getLayoutParams();
        params.height = StautBarUtils.getInstense().getStatusBarHeight(getActivity().getBaseContext());
        status_back.setLayoutParams(params);
        home_left_img.setImageResource(R.mipmap.cebianlan);
        home_right_img.setImageResource(R.mipmap.sousuo);
        // The side panel gets its own OnClickInHome, so its taps are handled exactly like taps in
        // the list.
        homeLeftPop = new HomeLeftPop(getContext(), new OnClickInHome());
        setHomeTitleClick();
    }

    /**
     * 标题栏上的2个点击事件
     */
    private void setHomeTitleClick() {
        //左边的侧边栏按钮  点击事件
        home_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupType blocks a second show while the panel is open. The panel drops down
                // anchored below home_title_click.
                if (!homeLeftPop.popupType) {
                    homeLeftPop.setAnimationStyle(R.style.AnimationFade);
                    homeLeftPop.showAsDropDown(home_title_click);
                    homeLeftPop.popupType = true;
                }
            }
        });
        //右边的 放大镜
        home_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(SearchActivity.class);
            }
        });
    }

    /**
     * Handles a home response. Code "600" ends the app's activities through AppManager and opens
     * login. Any other code stores the sections, rebuilds the list and then requests global
     * notices.
     */
    private AsyCallBack<HomeData> homeAsny = new AsyCallBack<HomeData>() {
        @Override
        public void onSuccess(String message, int code, HomeData homeData) throws Exception {
            if (homeData.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                data = homeData;
                bannerModels = data.banner;
                columnModels = data.module;
                // rankDatas is refilled in a fixed order (share, new, then sum), which is the
                // order the rank item receives.
                rankDatas.clear();
                rankDatas.add(data.model.shareModel);
                rankDatas.add(data.model.newModel);
                rankDatas.add(data.model.sumModel);
                // A refresh replaces the featured list with this page and ends the refresh header;
                // a load-more appends this page and ends the footer.
                if (doType) {
                    featuredDatas.clear();
                    featuredDatas = data.hotModel;
                    home_top_xrcy.refreshComplete();
                } else {
                    featuredDatas.addAll(data.hotModel);
                    home_top_xrcy.loadMoreComplete();
                }
                // Load-more stays on only while pages remain. With pageNum 2 and a total of 3 it
                // is enabled; with pageNum 3 it is turned off.
                if (pageNum >= homeData.getTotalPage()) {
                    home_top_xrcy.setLoadingMoreEnabled(false);
                } else {
                    home_top_xrcy.setLoadingMoreEnabled(true);
                }
                // The list is rebuilt before notices are requested, so it shows whether or not any
                // notice dialogs follow.
                setHomeAdapter();
                allShowAsyPost.token = App.prAccess.readToken();
                allShowAsyPost.sessionId = App.prAccess.readUserId();
                allShowAsyPost.execute(false);

            }
        }

        @Override
        public void onFail(String message, int code) throws Exception {
            super.onFail(message, code);
            // A failed page is given back, so the next load-more asks for it again.
            if (doType) {
                home_top_xrcy.refreshComplete();
            } else {
                home_top_xrcy.loadMoreComplete();
                pageNum--;
            }
        }
    };

    /**
     * One request object serves refresh, load-more and onHiddenChanged; page and token are set on
     * it before each execute.
     */
    private HomeAsyPost homeAsyPost = new HomeAsyPost(homeAsny);

    /**
     * Static so the static share listener and onResume can report shares. Success and failure both
     * only show the server's message.
     */
    public static ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String message, int code, IntModel intModel) throws Exception {
            UtilToast.show(message);
        }

        @Override
        public void onFail(String message, int code) throws Exception {
            UtilToast.show(message);
        }
    });

    /**
     * Marks a notice as handled on the server. The only reaction to its result is the "600" logout
     * path.
     */
    private ChangeShowAsyPost changeShowAsyPost = new ChangeShowAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String message, int code, BaseModle baseModle) throws Exception {
            if (baseModle.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            }
        }

        @Override
        public void onFail(String message, int code) throws Exception {
        }
    });

    /**
     * Rebuilds the list from scratch: the header with banners and columns, then the three
     * rankings, then either the featured list or a no-data item when the featured list is empty.
     * The adapter therefore always holds exactly three items afterwards.
     */
    private void setHomeAdapter() {
        homeFragmentAdapter.clear();
        homeFragmentAdapter.notifyDataSetChanged();
        //头部布局
        HomeTopItem homeTopItem = new HomeTopItem();
        homeTopItem.bannerModels = bannerModels;
        homeTopItem.columnModels = columnModels;
        homeFragmentAdapter.addItem(homeTopItem);
        //排行榜
        HomeRankItem homeRankItem = new HomeRankItem();
        homeRankItem.list = rankDatas;
        homeFragmentAdapter.addItem(homeRankItem);
        if (featuredDatas.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            homeFragmentAdapter.addItem(noDataItem);
        } else {
            //编辑精选
            HomeFeathredItem feathredItem = new HomeFeathredItem();
            feathredItem.list = this.featuredDatas;
            homeFragmentAdapter.addItem(feathredItem);
        }

    }


    private Bitmap bitmap;

    /**
     * Fetches share data for both the side panel and a featured item's share button. The picture
     * URL is decrypted, replaced by shareImg when isItem is true, loaded as a bitmap and cropped
     * to a centred square before the share panel opens.
     */
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String message, int code, ShareInfoModel shareInfoModel) throws Exception {
            if (shareInfoModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                shareInfoData = null;
                shareInfoData = shareInfoModel.row;
                //解密分享图片地址
                shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
                if (isItem) {
                    shareInfoData.picurl = shareImg;
                }
                // Glide loads the image asynchronously; the share panel opens only from
                // onResourceReady, once the bitmap is ready.
                Glide.with(getActivity()).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Centre crop to a square. A 400 x 600 image is cut from y = 100 into a
                        // 400 x 400 square, and a 600 x 400 image is cut from x = 100; a square
                        // image is used as it is.
                        int w = bitmap.getWidth(), h = bitmap.getHeight();
                        if (h > w) {
                            bitmap = Bitmap.createBitmap(bitmap, 0, ((h - w) / 2), w, w);
                        } else if (h < w) {
                            bitmap = Bitmap.createBitmap(bitmap, ((w - h) / 2), 0, h, h);
                        }
                        // doIt stores the chosen target in the static shareType, which doComplete
                        // later maps to a label.
                        OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bitmap), getContext(), shareListenter) {
                            @Override
                            public void doIt(int type) {
                                shareType = type;
                            }
                        };
                        fenxiang = new FenxiangPopWindow(getContext(), onCLickForFenXiang);
                        // popupType blocks showing the share panel a second time while it is open.
                        if (!fenxiang.popupType) {
                            fenxiang.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            fenxiang.popupType = true;
                        }
                    }
                });

            }
        }

        @Override
        public void onFail(String message, int code) throws Exception {
            UtilToast.show(message);
        }
    });

    /**
     * 显示提示框的集合
     */
    private ArrayList<ShowData> showData = new ArrayList<>();
    /**
     * Shows global notices as dialogs, from the last entry to the first. Closing a dialog reports
     * that notice through changeShowAsyPost, and closing the entry at the end of the list, the
     * first dialog shown, starts the per-user notice request. An empty list or a failed request
     * starts that request at once.
     */
    private AsyCallBack<ShowModel> showModelAsyCallBack = new AsyCallBack<ShowModel>() {
        @Override
        public void onSuccess(String message, int code, ShowModel s) throws Exception {
            if (s.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                showData = s.row;
                if (showData.size() > 0) {
                    for (int i = showData.size() - 1; i >= 0; i--) {
                        final int index = i;
                        // index is copied to a final local, so each dialog's callbacks know which
                        // notice they close.
                        GongGaoDialog gonggao = new GongGaoDialog(getActivity(), showData.get(i).content,showData.get(i).noice_type) {
                            @Override
                            public void isNot() {
                                dismiss();
                                // Declining a notice of type 3 exits the app instead of reporting
                                // it, and this dialog then starts no per-user request.
                                if (showData.get(index).noice_type == 3) {
                                    AppManager.getAppManager().AppExit(getActivity());
                                } else {
                                    changeShowAsyPost.sessionId = App.prAccess.readUserId();
                                    changeShowAsyPost.noiceId = showData.get(index).id;
                                    changeShowAsyPost.token = App.prAccess.readToken();
                                    changeShowAsyPost.execute(false);
                                    if (index==showData.size()-1){
                                        doPerShowPost();
                                    }
                                }
                            }

                            @Override
                            public void isOK() {
                                dismiss();
                                changeShowAsyPost.sessionId = App.prAccess.readUserId();
                                changeShowAsyPost.noiceId = showData.get(index).id;
                                changeShowAsyPost.token = App.prAccess.readToken();
                                changeShowAsyPost.execute(false);
                                if (index==showData.size()-1){
                                    doPerShowPost();
                                }
                            }
                        };
                        gonggao.show();
                    }
                } else {
                    doPerShowPost();
                }
            }
        }
        @Override
        public void onFail(String message, int code) throws Exception {
           doPerShowPost();
        }
    };
    /**
     * Executed after each successful home response, with the token and user id set just before.
     */
    private AllShowAsyPost allShowAsyPost = new AllShowAsyPost(showModelAsyCallBack);
    /**
     * Per-user notices, requested through doPerShowPost after the global ones. Dialogs are shown
     * in list order and each closed notice is reported, but nothing further is started.
     */
    PerShowAsyPost perShowAsyPost = new PerShowAsyPost(new AsyCallBack<ShowModel>() {
        @Override
        public void onSuccess(String message, int code, ShowModel s) throws Exception {
            if (s.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                // showData is replaced here, so from now on the field holds the per-user notices.
                showData = s.row;
                if (showData.size() > 0) {
                    for (int i = 0; i < showData.size(); i++) {
                        final int index = i;
                        GongGaoDialog gonggao = new GongGaoDialog(getActivity(), showData.get(i).content, showData.get(i).noice_type) {
                            @Override
                            public void isNot() {
                                dismiss();
                                // As with global notices, declining a type 3 notice exits the app
                                // without reporting it.
                                if (showData.get(index).noice_type == 3) {
                                    AppManager.getAppManager().AppExit(getActivity());
                                } else {
                                    changeShowAsyPost.sessionId = App.prAccess.readUserId();
                                    changeShowAsyPost.noiceId = showData.get(index).id;
                                    changeShowAsyPost.token = App.prAccess.readToken();
                                    changeShowAsyPost.execute(false);
                                }
                            }

                            @Override
                            public void isOK() {
                                changeShowAsyPost.sessionId = App.prAccess.readUserId();
                                changeShowAsyPost.noiceId = showData.get(index).id;
                                changeShowAsyPost.token = App.prAccess.readToken();
                                changeShowAsyPost.execute(false);
                                dismiss();
                            }
                        };
                        gonggao.show();
                    }
                }
            }
        }

        @Override
        public void onFail(String message, int code) throws Exception {
        }
    });
    /**
     * Sends the per-user notice request with the stored user id and token; called from the global
     * notice callback.
     */
    public void doPerShowPost() {
        perShowAsyPost.sessionId = App.prAccess.readUserId();
        perShowAsyPost.token = App.prAccess.readToken();
        perShowAsyPost.execute(false);
    }

    /**
     * Receives every tap from the list adapter and the side panel as a method name plus a payload
     * o, whose type depends on the name. It is a command string for "pop", a FeaturedData for
     * "share" and "feathred", a ColumnModel for "viewpager" and a BannerData for "banner".
     */
    private class OnClickInHome implements OnTriggerListenInView {


        @Override
        public void getPositon(int position, String methodName, Object o) {
            int id = -1;
            switch (methodName) {
                case "pop":
                    // Side panel commands. The buy, vip and task entries treat a null or empty
                    // stored user id as logged out, and share uses Util's login check instead.
                    switch (o.toString()) {
                        case "help":
                            UtilToast.show("暂未开放");
                            break;
                        case "buy":
                            if (App.prAccess.readUserId() == null || App.prAccess.readUserId().equals("")) {
                                UtilToast.show("需要先登录哦");
                            } else {
                                intent = new Intent();
                                intent.putExtra("type", "isBuy");
                                intent.putExtra("title", "已购买的");
                                startVerifyActivity(IsBuyActivity.class, intent);
                            }
                            break;
                        case "vip":
                            intent = new Intent();
                            if (App.prAccess.readUserId() == null || App.prAccess.readUserId().equals("")) {
                                UtilToast.show("您还没有登录!");
                            } else {
                                startVerifyActivity(RechargeActivity.class);
                            }
                            break;
                        case "recommend":
                            // The recommendation id comes from the side panel's personalData and
                            // is sent as a string.
                            intent = new Intent();
                            intent.putExtra("id", "" + homeLeftPop.personalData.tuijian);
                            startVerifyActivity(RecommendDailyActivity.class, intent);
                            break;
                        case "msg":
                            startVerifyActivity(MessageActivity.class);
                            break;
                        case "task":
                            if (App.prAccess.readUserId() == null || App.prAccess.readUserId().equals("")) {
                                UtilToast.show("您还没有登录!");
                            } else {
                                startVerifyActivity(TaskActivity.class);

                            }
                            break;
                        case "reLogin":
                            break;
                        case "login":
                            startVerifyActivity(LoginActivity.class);
                            break;
                        case "setting":
                            startVerifyActivity(SettingActivity.class);
                            break;
                        case "share":
                            // isItem false keeps the server's picture in the share data.
                            isItem = false;
                            if (!Util.getInstense().checkLogin()){
                                UtilToast.show("需要先登录哦");
                            } else {
                                picId = "";
                                shareInfoAsyPost.token = App.prAccess.readToken();
                                shareInfoAsyPost.execute(false);
                            }
                            break;
                    }
                    break;
                case "share":
                    // isItem true makes the share response use this item's decrypted cover. If
                    // decryption throws, shareImg keeps its previous value.
                    isItem = true;
                    try {
                        shareImg = Util.getInstense().decrypt(((FeaturedData) o).facePic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    picId = "";
                    shareInfoAsyPost.token = App.prAccess.readToken();
                    shareInfoAsyPost.execute(false);
                    break;
                case "searchBar":
                    startVerifyActivity(SearchActivity.class);
                    break;
                case "viewpager":
                    Log.e(TAG, "getPositon: " + o.toString());
                    // 栏目id "1"~"6" 对应固定的入口
                    switch (((ColumnModel) o).id) {
                        case "1":
                            id = 0;
                            break;
                        case "2":
                            id = 1;
                            break;
                        case "3":
                            id = 2;
                            break;
                        case "4":
                            id = 3;
                            break;
                        case "5":
                            id = 4;
                            break;
                        case "6":
                            id = 5;
                            break;
                        default:
                            break;
                    }

                    switch (id) {
                        case 5:
                            intent = new Intent();
                            intent.putExtra("type", "free");
                            intent.putExtra("title", ((ColumnModel) o).title);
                            startVerifyActivity(IsBuyActivity.class, intent);
                            break;
                        case 0:
                            //最新
                            startVerifyActivity(NewestActivity.class);
                            break;
                        case 1:
                            // 模特
                            intent = new Intent();
                            intent.putExtra("type", "model");
                            intent.putExtra("title", ((ColumnModel) o).title);
                            startVerifyActivity(IsBuyActivity.class, intent);
                            break;

                        case 2:
                            //商务
                            intent = new Intent();
                            intent.putExtra("title", "商务专区");
                            intent.putExtra("type", "business");
                            startVerifyActivity(BsnsAlActivity.class, intent);
                            break;
                        case 3:
                            //女神自拍
                            intent = new Intent();
                            intent.putExtra("title", "女神自传");
                            intent.putExtra("type", "godness");
                            startVerifyActivity(BsnsListActivity.class, intent);
                            break;

                        case 4:
                            //VIP专区
                            if (!Util.getInstense().checkIsVIP()) {
                                UpdataDialog dialog = new UpdataDialog(getActivity(), "VIP专区只有VIP才能进入哦", "成为VIP") {
                                    @Override
                                    public void onAffirm() {
                                        startVerifyActivity(RechargeActivity.class);
                                        dismiss();
                                    }

                                    @Override
                                    public void onBack() {
                                        dismiss();
                                    }
                                };
                                dialog.show();
                            } else {
                                intent = new Intent();
                                intent.putExtra("type", "vip");
                                intent.putExtra("title", ((ColumnModel) o).title);
                                startVerifyActivity(IsBuyActivity.class, intent);
                            }
                            break;
                        default:
                            intent = new Intent();
                            intent.putExtra("id", ((ColumnModel) o).id);
                            startVerifyActivity(PhotoActivity.class, intent);
                            break;
                    }

                    break;
                case "rank":
                    //排行榜
                    intent = new Intent();
                    // The payload's string form is passed on as classId.
                    intent.putExtra("classId", o.toString());
                    startVerifyActivity(RankActivity.class, intent);
                    break;
                case "feathred":
                    intent = new Intent();
                    intent.putExtra("modelId", String.valueOf(((FeaturedData) o).sessionId) != null ? String.valueOf(((FeaturedData) o).sessionId) : "1");
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
                case "banner":
                    BannerData bannerModel = (BannerData) o;
                    // urlType 1 opens the picture set named by modelpic, 2 opens linkurl in the
                    // web view, and any other value only shows a toast.
                    switch (bannerModel.urlType) {
                        case 1:
                            intent = new Intent();
                            intent.putExtra("id", String.valueOf(bannerModel.modelpic));
                            startVerifyActivity(PicActivity.class, intent);
                            break;
                        case 2:
                            intent = new Intent();
                            intent.putExtra("url", bannerModel.linkurl);
                            intent.putExtra("type", "activity");
                            intent.putExtra("title", "活动详情");
                            startVerifyActivity(WebViewShowActivity.class, intent);
                            break;
                        default:
                            UtilToast.show("什么都没有哦(๑•ᴗ•๑)");
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results come back as an activity result and are passed to the Tencent SDK, which
        // then calls shareListenter.
        if (requestCode == Constants.REQUEST_QQ_SHARE)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment interrupts the title animations. Showing it again reloads the
        // first page in place of the list.
        if (hidden) {
            if (shrinkThread != null)
                shrinkThread.interrupt();
            if (expandThread != null)
                expandThread.interrupt();
        } else {
            // Same reset as a pull refresh: page 1, and doType true so the response replaces the
            // featured list.
            doType = true;
            pageNum = 1;
            homeAsyPost.page = pageNum;
            homeAsyPost.token = App.prAccess.readToken();
            homeAsyPost.execute(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shrinkThread != null)
            shrinkThread.interrupt();
        if (expandThread != null)
            expandThread.interrupt();
        if (App.tencent != null) {
            App.tencent.releaseResource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.isShare) {
            try{
                shareAsyPost.sessionId = App.prAccess.readUserId();
                shareAsyPost.share_type = "微博";
                shareAsyPost.token = App.prAccess.readToken();
                if (picId != null && !picId.equals("")) {
                    shareAsyPost.picId = Integer.parseInt(picId);
                }
                shareAsyPost.execute(false);
                App.isShare = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
