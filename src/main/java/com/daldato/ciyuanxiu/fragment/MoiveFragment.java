/*
 * Shows a paged list of movie entries with a banner and category row in a pull-to-refresh
 * XRecyclerView, and shrinks or restores the title bar as the list scrolls. List requests go
 * through one shared VideoListAsyPost whose callback rebuilds the whole adapter from the latest
 * banner, category and movie data. OnClickInMoive receives clicks from the list and the side
 * popup, and either opens screens or starts a share. A share first fetches share info, crops the
 * picture to a square and shows a FenxiangPopWindow. When QQ reports success, or onResume sees
 * App.isShare set, the share is recorded through ShareAsyPost.
 */
package com.daldato.ciyuanxiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.conn.VideoListAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.BannerListData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.VideoListModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.movie.MovieClasslyItem;
import com.daldato.ciyuanxiu.movie.MovieDada;
import com.daldato.ciyuanxiu.movie.MovieFragmentAdapter;
import com.daldato.ciyuanxiu.movie.MovieSubtitleItem;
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
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class MoiveFragment extends AppV4Fragment {
    private static final String TAG = "MoiveFragment:";
    /**
     * Static, so every instance shares it: doIt stores the tag of the chosen share target here,
     * and doComplete later maps it to a type string.
     */
    private static int shareType;
    private HomeLeftPop homeLeftPop;//弹窗
    int oldtop;
    private MovieFragmentAdapter movieFragmentAdapter;//适配器
    /**
     * False while the title is full size; set true once a shrink thread starts and back to false
     * once an expand thread starts, so each direction starts at most one animation per change.
     */
    private boolean titleType;
    /**
     * At most one of these should drive scale at a time; both are interrupted before either is
     * replaced.
     */
    private Thread titleShrinkThread, titleExpandThread;
    /**
     * Read by the list callback: true means the response replaces movieDadas (refresh), false
     * means it is appended (load more).
     */
    private boolean doType = true;//页面加载类型
    private int pageNum = 1;//页码
    private Intent intent;//多次使用
    private int height = ScaleScreenHelperFactory.getInstance().getWidthHeight(100);//原始高度
    /**
     * Running total of every dy reported by onScrolled; the title logic runs only after it passes
     * 1.
     */
    private int scrolled = 0;//滑动像素
    /**
     * Once true, oldtop holds the scroll offset seen at the first qualifying scroll, the baseline
     * for shrink or expand.
     */
    boolean baselineRecorded;//是否执行方法
    int oldsec;
    /**
     * Written by the animation threads and read on the handler's thread, so each message applies
     * whatever value is current when it is handled, not the value at the time it was sent.
     */
    private float scale = 1f;
    //用于缩放标题栏的Handler
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the looper of the thread that created the handler, so the views are only
            // touched there. With base height H and scale 0.75, the title gets height 0.75*H and
            // is also scaled by 0.75 on both axes. The side buttons show only above 0.99:
            // shrinking hides them from the third step (scale 0.99), and expanding shows them
            // again only at its last step (0.995).
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) movie_title_click.getLayoutParams();
            layoutParams.height = (int) (height * scale);//按比例改变标题栏高度
            movie_title_click.setLayoutParams(layoutParams);
            if (scale > 0.99) {
                movie_left_click.setVisibility(View.VISIBLE);
                movie_right_click.setVisibility(View.VISIBLE);
            } else {
                movie_left_click.setVisibility(View.GONE);
                movie_right_click.setVisibility(View.GONE);
            }
            movie_title_click.setScaleY(1f * scale);
            movie_title_click.setScaleX(1f * scale);
            return false;
        }
    });
    /**
     * Fields marked with BoundView are bound to their layout views by the helper library; the code
     * below uses them only after onActivityCreated.
     */
    @BoundView(R.id.movie_title_click)
    private RelativeLayout movie_title_click;
    @BoundView(R.id.movie_right_click)
    private LinearLayout movie_right_click;
    @BoundView(R.id.movie_left_click)
    private LinearLayout movie_left_click;
    @BoundView(R.id.status_back)
    private LinearLayout status_back;
    @BoundView(R.id.movie_left_img)
    private ImageView movie_left_img;
    @BoundView(R.id.movie_right_img)
    private ImageView movie_right_img;
    @BoundView(R.id.movie_title)
    private TextView movie_title;
    @BoundView(R.id.movie_xrecy)
    private XRecyclerView movie_xrecy;
    @BoundView(R.id.movie_fragment_before)
    private LinearLayout movie_fragment_before;
    @BoundView(R.id.movie_fragment_loading)
    private ImageView movie_fragment_loading;
    /**
     * The three lists below feed setMovieAdapter; banner and category lists are replaced by each
     * response, while movieDadas is cleared or appended to according to doType.
     */
    private ArrayList<PhotoClasslyData> classlyDatas = new ArrayList<>();
    private ArrayList<MovieDada> movieDadas = new ArrayList<>();
    private ArrayList<BannerData> bannerDatas = new ArrayList<>();
    /**
     * Shared by refresh, load more, category change and re-show, which each set typeId and page
     * before execute; the callback cannot tell which caller issued the request except through
     * doType.
     */
    private VideoListAsyPost videoListAsyPost = new VideoListAsyPost(new AsyCallBack<VideoListModel>() {
        @Override
        public void onSuccess(String m, int i, VideoListModel s) throws Exception {
            // A code of "600" exits the app's activities and opens LoginActivity instead of
            // touching the list.
            if (s.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                bannerDatas = s.banner;
                classlyDatas = s.type;
                if (doType) {
                    movieDadas.clear();
                    movieDadas.addAll(s.videolist);
                    movie_xrecy.refreshComplete();
                } else {
                    movieDadas.addAll(s.videolist);
                    movie_xrecy.loadMoreComplete();
                }
                // For example, with a total of 3 pages, loading page 3 gives pageNum 3 >= 3, so
                // load more is turned off; on page 2 it stays on.
                if (pageNum >= s.getTotalPage()) {
                    movie_xrecy.setLoadingMoreEnabled(false);
                } else {
                    movie_xrecy.setLoadingMoreEnabled(true);
                }
                // The adapter is rebuilt on every success, so banner and categories from this
                // response replace the old ones.
                setMovieAdapter();
            }
        }

        @Override
        public void onFail(String m, int i) throws Exception {
            UtilToast.show(m);
            movie_xrecy.refreshComplete();
            // A failed load more gives its page back, so the next attempt asks for it again.
            if (!doType) {
                pageNum--;
                movie_xrecy.loadMoreComplete();
            }
        }
    });
    /**
     * Position of the selected category, given to the adapter for highlighting; a click on this
     * same position is ignored.
     */
    private int index = 1;
    /**
     * Category id sent as typeId with every list request; changed only by a category click.
     */
    private int classId = 3;
    /**
     * Records a finished share; sessionId, share_type and picId are set on this object just before
     * each execute.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {

        @Override
        public void onSuccess(String m, int t, IntModel s) throws Exception {
            // As with the list request, code "600" sends the user to LoginActivity; otherwise the
            // server message is shown.
            if (s.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(m);

            }

        }

        @Override
        public void onFail(String m, int t) throws Exception {
            UtilToast.show(m);
        }
    });
    /**
     * Static and shared by all instances; an empty string marks a share of the app itself, while a
     * movie share stores the movie id here.
     */
    private static String picId;
    /**
     * Fetches the text and picture used for a share, then opens the popup once the picture has
     * loaded.
     */
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String m, int t, ShareInfoModel s) throws Exception {
            if (s.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                // isItem chooses the picture: a movie share uses shareImg, already decrypted from
                // the clicked item, and an app share decrypts the picurl in the response.
                shareInfoData =null;
                shareInfoData = s.row;
                if (isItem) {
                    shareInfoData.picurl = shareImg;
                } else {
                    shareInfoData.picurl = Util.getInstense().decrypt(s.row.picurl);
                }

                // The popup opens only after Glide delivers the bitmap, so a picture that fails to
                // load shows no popup.
                Glide.with(getActivity()).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The result is a centred square crop of the shorter side. For example, an
                        // image 300 wide and 500 high gives height=500 and width=300, so the crop
                        // is a 300x300 square starting at y=100.
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        if (height > width) {
                            resource = Bitmap.createBitmap(resource, 0, (height - width) / 2, width, width);
                        } else if (height < width) {
                            resource = Bitmap.createBitmap(resource, (width - height) / 2, 0, height, height);
                        }
                        // The share content is built from shareInfoData and the cropped bitmap;
                        // doIt records which target the user chose so doComplete can name it.
                        OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, resource), getContext(), shareListenter) {
                            @Override
                            public void doIt(int tag) {
                                shareType = tag;
                            }
                        };
                        fenxiang = new FenxiangPopWindow(getContext(), onCLickForFenXiang);
                        // popupType guards against opening a second popup while one is marked as
                        // showing.
                        if (!fenxiang.popupType) {
                            fenxiang.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            fenxiang.popupType = true;
                        }

                    }
                });


            }

        }

        @Override
        public void onFail(String m, int t) throws Exception {
            UtilToast.show(m);
        }
    });
    private FenxiangPopWindow fenxiang;
    /**
     * Passed to each OnCLickForFenXiang and used for QQ results; only a non-empty JSON response
     * reaches doComplete.
     */
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "onComplete: ");
            // A null result and an empty JSON object both count as failure and record nothing.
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

        @Override
        public void onCancel() {
            UtilToast.show("分享取消");
        }

        // Maps the stored shareType to the type string for the server: both QQ targets give "qq",
        // WB gives "微博", both WX targets give "微信", and any other tag gives an empty string.
        public void doComplete(JSONObject responses) {
            String type = "qq";
            switch (shareType) {
                case R.integer.QZONE_SHARE:
                    type = "qq";
                    break;
                case R.integer.QQ_SHARE:
                    type = "qq";
                    break;
                case R.integer.WB_SHARE:
                    type = "微博";
                    break;
                case R.integer.WX_SHARE:
                    type = "微信";
                    break;
                case R.integer.PYQ_SHARE:
                    type = "微信";
                    break;
                default:
                    type = "";
                    break;
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            // A null or empty picId leaves shareAsyPost.picId at whatever it last held, since the
            // empty branch sets nothing; otherwise the id must parse as an int.
            if (picId == null || picId.equals(""))
                ;
            else
                shareAsyPost.picId = Integer.parseInt(picId);
            shareAsyPost.execute(false);
        }

        @Override
        public void onError(UiError uiError) {
            UtilToast.show("分享失败");
        }

    };
    /**
     * True for a share started from a movie item, false for the app share from the popup; read
     * when share info arrives.
     */
    private boolean isItem;
    private String shareImg;
    private ShareInfoData shareInfoData;
    WbShareHandler shareHandler;

    /**
     * Sets up the status bar spacer, title buttons, scroll-driven title animation, adapter and
     * paging listener. This method starts no list request; lists are requested from onRefresh,
     * onLoadMore, onHiddenChanged and category clicks.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //微博分享步骤1
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
        // The loading overlay and its GIF stay until setMovieAdapter runs after the first
        // successful response.
        movie_fragment_before.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(R.drawable.load_gray).asGif().into(movie_fragment_loading);
        //根据手机适配状态栏高度值
        ViewGroup.LayoutParams linearParams = status_back.getLayoutParams();
        // The spacer takes the device status bar height so the title sits below it.
        linearParams.height = StautBarUtils.getInstense().getStatusBarHeight(getActivity().getBaseContext());
        status_back.setLayoutParams(linearParams);

        movie_left_img.setImageResource(R.mipmap.cebianlan);
        movie_right_img.setImageResource(R.mipmap.sousuo);
        //步奏1，初始化弹窗
        homeLeftPop = new HomeLeftPop(getContext(), new OnClickInMoive());
        //步奏2：设置可以点击弹窗
        setMovieTitleClick();
        //以下是标准的数据加载流程
        //步奏1，定义布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //步奏2，设置布局
        movie_xrecy.setLayoutManager(linearLayoutManager);

        //recycler滑动监听
        movie_xrecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so scrolled
                // tracks net movement since creation.
                scrolled = scrolled + dy;
                if (scrolled > 1) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!baselineRecorded) {
                        oldtop = movie_xrecy.computeVerticalScrollOffset();
                        baselineRecorded = true;
                    }
                    // An offset above the baseline starts a shrink, but only if the title is not
                    // already shrinking or shrunk.
                    if (movie_xrecy.computeVerticalScrollOffset() > oldtop) {
                        if (titleType == false) {
                            //滑动时禁止刷新
                            movie_xrecy.setPullRefreshEnabled(false);
                            // Interrupting makes a sleeping thread throw InterruptedException and
                            // leave its loop, so it stops changing scale.
                            if (titleShrinkThread != null) {
                                titleShrinkThread.interrupt();//判断线程需要不需要清除
                            }
                            if (titleExpandThread != null) {
                                titleExpandThread.interrupt();//判断线程需要不需要清除
                            }
                            titleShrinkThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Scale goes from 200/200 = 1.0 at i=0 down to 101/200 = 0.505
                                    // at i=99, about 1 ms per step.
                                    for (int i = 0; i < 100; i++) {
                                        try {
                                            Thread.sleep(1);//设置缩小动画效果
                                            scale = (200f - i) / 200f;

                                            Message message = new Message();
                                            message.obj = i;
                                            handler.sendMessage(message);
                                        } catch (InterruptedException e) {
                                            break;//被新动画打断，停止
                                        }
                                    }
                                    // Reached after the loop ends normally or after an interrupt
                                    // breaks it, so pull refresh is switched back on in both
                                    // cases.
                                    movie_xrecy.setPullRefreshEnabled(true);//允许刷新
                                }
                            });
                            titleShrinkThread.start();
                            titleType = true;
                        }
                    }

                    // An offset at or below the baseline restores the title, but only if it was
                    // shrunk.
                    if (movie_xrecy.computeVerticalScrollOffset() <= oldtop) {
                        if (titleType == true) {
                            if (titleShrinkThread != null) {
                                titleShrinkThread.interrupt();//判断线程需要不需要清除
                            }
                            if (titleExpandThread != null) {
                                titleExpandThread.interrupt();//判断线程需要不需要清除
                            }
                            titleExpandThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < 100; i++) {
                                        try {
                                            Thread.sleep(1);//设置放大动画效果
                                            // Equals (100 + i) / 200, so scale climbs from 0.5 at
                                            // i=0 to 0.995 at i=99.
                                            scale = 1f - (100f - i) / 200f;
                                            Message message = new Message();
                                            message.obj = i;
                                            handler.sendMessage(message);
                                        } catch (InterruptedException e) {
                                            break;//被新动画打断，停止
                                        }
                                    }
                                }
                            });
                            titleExpandThread.start();
                            titleType = false;
                        }
                    }
                }
            }
        });
        //步奏3，定义适配器
        movieFragmentAdapter = new MovieFragmentAdapter(getContext(), new OnClickInMoive());
        // The adapter starts with the same selected index as this fragment.
        movieFragmentAdapter.setIndex(index);
        //步奏5，设置适配器
        movie_xrecy.setAdapter(movieFragmentAdapter);
        //步奏6，禁止一开始发生上翻加载更多
        movie_xrecy.setLoadingMoreEnabled(false);
        // Both callbacks set doType before execute, because the response callback reads it to
        // choose between replacing and appending.
        movie_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //在此处对应刷新时间进行操作
                doType = true;//标注该步奏加载类型
                // A refresh restarts at page 1, so the next load more asks for page 2.
                pageNum = 1;//页码从头开始
                //该步骤传递参数
                videoListAsyPost.typeId = classId;//设置分类
                videoListAsyPost.page = pageNum;//传递页码
                videoListAsyPost.execute(false);//开始执行
            }

            @Override
            public void onLoadMore() {
                //在此处对应加载更多时应加载数据进行操作
                doType = false;//标注该步奏加载类型为加载
                // Incremented before the request; onFail takes it back on failure.
                pageNum++;//页码加1
                //该步骤传递参数
                videoListAsyPost.typeId = classId;//设置分类
                videoListAsyPost.page = pageNum;//传递页码
                videoListAsyPost.execute(false);//开始执行
            }
        });
    }

    /**
     * Left button opens the side popup below the title, right button opens search.
     */
    private void setMovieTitleClick() {
        movie_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupType is set here once the popup is shown, so repeated taps do not show it
                // twice.
                if (!homeLeftPop.popupType) {
                    homeLeftPop.setAnimationStyle(R.style.AnimationFade);
                    homeLeftPop.showAsDropDown(movie_title);
                    homeLeftPop.popupType = true;
                }
            }
        });

        movie_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(SearchActivity.class);
            }
        });
    }

    /**
     * Rebuilds the adapter in a fixed order: banner item, category item, then a subtitle and the
     * movies, or a NoDataItem when no movies exist.
     */
    private void setMovieAdapter() {
        movieFragmentAdapter.clear();//清除所有
        movieFragmentAdapter.notifyDataSetChanged();//刷新
        //添加banner数据
        BannerListData bannerListData = new BannerListData();
        bannerListData.banner = bannerDatas;
        // The banner item is always added, even when the banner list is empty.
        movieFragmentAdapter.addItem(bannerListData);
        //添加分类
        if (classlyDatas.size() > 0) {
            MovieClasslyItem movieClasslyItem = new MovieClasslyItem();
            movieClasslyItem.photoClasslyDatas = classlyDatas;
            movieFragmentAdapter.addItem(movieClasslyItem);
        }
        //添加子标题
        if (movieDadas.size() > 0) {
            MovieSubtitleItem movieSubtitleItem = new MovieSubtitleItem();
            movieSubtitleItem.title = "精选推荐";
            movieFragmentAdapter.addItem(movieSubtitleItem);
            //添加剩余数据
            movieFragmentAdapter.addList(movieDadas);
        } else {
            NoDataItem noDataItem = new NoDataItem();
            movieFragmentAdapter.addItem(noDataItem);
        }
        // Hides the loading overlay and stops the GIF once the list has content.
        movie_fragment_before.setVisibility(View.GONE);
        Glide.clear(movie_fragment_loading);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the first page of the current category is
        // reloaded in place of the list.
        if (hidden == false) {
            doType = true;
            pageNum = 1;
            //该步骤传递参数
            videoListAsyPost.page = pageNum;//传递页码
            videoListAsyPost.typeId = classId;
            videoListAsyPost.execute(false);//开始执行
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.moive_fragment_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When App.isShare is set, a share of type "微博" is recorded on resume, using the stored
        // picId as in doComplete.
        if (App.isShare) {
            try {
                shareAsyPost.sessionId = App.prAccess.readUserId();
                shareAsyPost.share_type = "微博";
                if (picId == null || picId.equals(""))
                    ;
                else
                    shareAsyPost.picId = Integer.parseInt(picId);
                shareAsyPost.execute(false);
                // Cleared only after execute; an exception earlier in the try block leaves the
                // flag set, so the next resume tries again.
                App.isShare = false;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    //处理点击事件
    private class OnClickInMoive implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String tag, Object object) {
            // Tags come from the side popup ("pop") and from list items; each branch casts object
            // to the type that source passes.
            switch (tag) {
                //弹窗点击
                case "pop":
                    // For popup clicks the object's string value names the action; "reLogin" and
                    // unknown values do nothing.
                    switch (object.toString()) {
                        case "login":
                            //跳到登录
                            startVerifyActivity(LoginActivity.class);
                            break;
                        case "vip":
                            //跳到VIP充值
                            startVerifyActivity(RechargeActivity.class);
                            break;
                        case "task":
                            //跳到每日任务
                            startVerifyActivity(TaskActivity.class);
                            break;
                        case "recommend":
                            //跳到每日推荐
                            intent = new Intent();
                            intent.putExtra("id", "" + homeLeftPop.personalData.tuijian);
                            startVerifyActivity(RecommendDailyActivity.class, intent);
                            break;
                        case "msg":
                            //跳到消息中心
                            startVerifyActivity(MessageActivity.class);
                            break;
                        case "share":
                            //app分享
                            isItem = false;
                            // Both share paths stop with a toast when checkLogin fails, before any
                            // request.
                            if (!Util.getInstense().checkLogin()) {
                                UtilToast.show("需要先登录哦");
                                break;
                            }
                            // An empty picId marks an app share, so doComplete and onResume leave
                            // shareAsyPost.picId unchanged.
                            picId = "";
                            App.prAccess.savePicId(picId);
                            shareInfoAsyPost.execute(false);
                            break;
                        case "buy":
                            //跳到已购
                            intent = new Intent();
                            intent.putExtra("type", "isBuy");
                            intent.putExtra("title", "已购买的");
                            startVerifyActivity(IsBuyActivity.class, intent);
                            break;
                        case "reLogin":
                            break;
                    }
                    break;
                //分类
                case "classly":
                    // Tapping the category already selected does nothing, which avoids a needless
                    // reload.
                    if (index == position) {
                        //相同，不刷新
                        return;
                    }
                    // index and classId are updated before the request so later refreshes and page
                    // loads use the new category.
                    index = position;
                    PhotoClasslyData data = (PhotoClasslyData) object;
                    classId = data.id;
                    movieFragmentAdapter.setIndex(index);
                    movieFragmentAdapter.notifyDataSetChanged();
                    //刷新数据加载该分类
                    doType = true;
                    pageNum = 1;
                    //该步骤传递参数
                    videoListAsyPost.page = pageNum;//传递页码
                    videoListAsyPost.typeId = data.id;
                    videoListAsyPost.execute(false);//开始执行
                    break;
                //影视点击
                case "movie":
                    intent = new Intent();
                    intent.putExtra("id", ((MovieDada) object).id);
                    startVerifyActivity(MoiveContentActivity.class, intent);
                    break;
                case "banner":
                    // A banner opens MoiveContentActivity with its modelpic as id and its title,
                    // with null replaced by an empty string.
                    BannerData bannerData = (BannerData) object;
                    String title = "";
                    if (null == bannerData.title)
                        title = "";
                    else
                        title = bannerData.title;
                    intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("id", "" + bannerData.modelpic);
                    startVerifyActivity(MoiveContentActivity.class, intent);
                    break;
                case "share":
                    // Set before the login check, so it holds even when the share stops there.
                    isItem = true;
                    try {
                        if (!Util.getInstense().checkLogin()) {
                            UtilToast.show("需要先登录哦");
                            return;
                        }
                        // Any exception while decrypting or starting the request is caught and
                        // printed, and no popup appears.
                        shareImg = Util.getInstense().decrypt(((MovieDada) object).picurl);
                        picId = ((MovieDada) object).id;
                        App.prAccess.savePicId(picId);
                        shareInfoAsyPost.token = App.prAccess.readToken();
                        shareInfoAsyPost.execute(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens the model's home page, passing the item's sessionId as modelId.
                case "head":
                    intent = new Intent();
                    intent.putExtra("modelId", ((MovieDada) object).sessionId);
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
            }
        }
    }

}
