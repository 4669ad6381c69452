/*
 * Shows one video: it plays it, blocks it behind a VIP or purchase dialog, lets the user like,
 * collect, comment, follow the author and share, and lists more videos and comments below the
 * player. onAsyLayoutInit reads the "id" extra, wires the list, clicks and popups, then fires
 * videoAsyPost. Its success callback fills the state fields, picks which blocking dialog to show,
 * sets up the player once, and rebuilds the list through setMovieContentAdapter. A successful
 * comment re-runs videoAsyPost to refresh everything. Sharing runs from shareInfoAsyPost to the
 * share popup to the static shareListenter, which reports through shareAsyPost using the static
 * shareType and picId.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.AttentionAsyPost;
import com.daldato.ciyuanxiu.conn.CollectAsyPost;
import com.daldato.ciyuanxiu.conn.CommentAsyPost;
import com.daldato.ciyuanxiu.conn.MarkLikeAsyPost;
import com.daldato.ciyuanxiu.conn.MeizuanPayAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.conn.VideoAsyPost;
import com.daldato.ciyuanxiu.conn.VipPayAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.CommentModel;
import com.daldato.ciyuanxiu.model.DanmuListData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.MovieMoreData;
import com.daldato.ciyuanxiu.model.MovieMoreListData;
import com.daldato.ciyuanxiu.model.RecommendData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.VideoData;
import com.daldato.ciyuanxiu.model.VideoModel;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.utils.ViewSizeUtil;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.BuyVPDialog;
import com.daldato.ciyuanxiu.view.CommentPop;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 电影资讯
 */
public class MoiveContentActivity extends BaseActivity {
    private static final String TAG = "MoiveContentActivity:";
    /**
     * The player; the inflated top bar is added to its top container on the first successful load.
     */
    @BoundView(R.id.moivecontent_video)
    private JZVideoPlayerStandard moivecontent_video;
    @BoundView(R.id.recommend_pinglun_click)
    private LinearLayout recommend_pinglun_click;
    //分享相关
    private FenxiangPopWindow fenxiang;
    private WbShareHandler shareHandler;
    /**
     * Static because the static shareListenter has no activity instance: doIt in the share popup
     * writes the chosen platform here, and doComplete reads it to pick the share_type label.
     */
    private static int shareType;
    private OnCLickForFenXiang shareApp;
    private Bitmap bm;
    private Intent intent;
    /**
     * Set to "-1" by the share click and parsed with Integer.parseInt in doComplete, so it must
     * hold integer text by the time a share completes, or parseInt throws.
     */
    private static String picId;
    //播放相关
    @BoundView(R.id.movie_recy)
    private XRecyclerView movie_recy;
    /**
     * Cleared and refilled as a whole by setMovieContentAdapter after every load, never updated
     * item by item except for the follow flag.
     */
    private MovieContentAdapter movieContentAdapter;
    private BuyVPDialog buyVPDialog;
    private UpdataDialog updataDialog;
    private CommentPop commentPop;

    //点赞、收藏、分享
    @BoundView(R.id.moive_content_dianzan_img)
    private ImageView moive_content_dianzan_img;
    @BoundView(R.id.moive_content_shoucang_img)
    private ImageView moive_content_shoucang_img;
    @BoundView(R.id.moive_content_shoucang_num)
    private TextView moive_content_shoucang_num;
    @BoundView(R.id.moive_content_zan_num)
    private TextView moive_content_zan_num;
    @BoundView(R.id.moive_content_dianzan_click)
    private LinearLayout moive_content_dianzan_click;
    @BoundView(R.id.moive_content_shoucang_click)
    private LinearLayout moive_content_shoucang_click;
    @BoundView(R.id.moive_content_fenxiang_click)
    private LinearLayout moive_content_fenxiang_click;
    private View top;
    /**
     * Holds the URL text exactly as the server sent it; the player and thumbnail are given Util's
     * decrypt of the server values, not the raw text.
     */
    private String videoUrl = "";
    private ArrayList<RecommendData.DanmuData> danmuDatas = new ArrayList<>();
    private ArrayList<MovieMoreData> movieMoreDatas = new ArrayList<>();
    private VideoData personalData = new VideoData();
    private String id;
    /**
     * Guards the one-time player setup in the load callback; it turns false after the first
     * successful load, so a reload after commenting does not call setUp again or re-add the top
     * bar. Adding a view that already has a parent throws IllegalStateException.
     */
    private boolean isFirst = true;
    /**
     * True when the server's isPay is 0, or after either purchase request succeeds; false makes
     * the load callback show the purchase dialog.
     */
    private boolean isPay;
    private boolean isVip;
    private boolean isShoucang;
    private boolean isVipVideo;
    private boolean isGuanzhu;
    private String cost;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is requested here; all view setup is done in onAsyLayoutInit.
        setContentViewAsy(R.layout.moive_content_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(final Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        // The Weibo handler is registered before any share can start.
        shareHandler.registerApp();

        setStautBarColor(R.color.main_color);
        // The extra must be integer text: it is parsed with Integer.parseInt for every video
        // request, and a missing or non-numeric extra makes that throw NumberFormatException.
        id = getIntent().getStringExtra("id");
        // Stored for the duration of this screen; finish resets it to "".
        App.prAccess.savePicId(id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        movie_recy.setLayoutManager(layoutManager);
        movieContentAdapter = new MovieContentAdapter(this, new OnClickInMovieContent());
        movie_recy.setAdapter(movieContentAdapter);
        // Refresh and paging are both off because the whole list comes from one video response.
        movie_recy.setPullRefreshEnabled(false);
        movie_recy.setLoadingMoreEnabled(false);
        setMovieContentClick();

        // Inflated once and kept, so that it is attached to the player only on the first load;
        // tapping it closes the screen.
        top = LayoutInflater.from(context).inflate(R.layout.top_li, null);
        // The left padding is a raw 30 while the other three sides go through
        // ViewSizeUtil.px2dip(10).
        top.setPadding(30, ViewSizeUtil.px2dip(10), ViewSizeUtil.px2dip(10), ViewSizeUtil.px2dip(10));
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A separate OnClickInMovieContent instance receives the popup's "commentPop" event and
        // reads the text back through getComment.
        commentPop = new CommentPop(context, new OnClickInMovieContent(), imm);

        if (isFirst) {
            // These are static fields on JZVideoPlayer, so they apply to every player in the
            // process: landscape in fullscreen, sensor portrait otherwise.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            // The first load; the same request object is reused later when a comment succeeds.
            videoAsyPost.id = Integer.parseInt(id);
            videoAsyPost.token = App.prAccess.readToken();
            videoAsyPost.sessionId = App.prAccess.readUserId();
            videoAsyPost.execute(false);
        }

    }

    private VideoAsyPost videoAsyPost = new VideoAsyPost(new AsyCallBack<VideoModel>() {
        @Override
        public void onSuccess(String toast, int what, VideoModel model) throws Exception {
            try {
                personalData = model.row;
                videoUrl = personalData.videoUrl;
                danmuDatas = model.talk;
                movieMoreDatas = model.more;
                // Server flags are mapped here: isVIP nonzero marks a VIP-only video, isShoucang
                // and guanzhu count only when equal to 1, and tuijian 0 gives the grey like icon
                // while any other value gives pink.
                isVipVideo = personalData.isVIP != 0;
                isShoucang = personalData.isShoucang == 1;
                isGuanzhu = personalData.guanzhu == 1;
                moive_content_shoucang_img.setImageResource(isShoucang ? R.mipmap.shoucang_pink : R.mipmap.shoucang_hui);
                moive_content_dianzan_img.setImageResource(personalData.tuijian == 0 ? R.mipmap.zan_hui : R.mipmap.zan_pink);
                movieContentAdapter.setGuan(isGuanzhu);
                isVip = Util.getInstense().checkIsVIP();
                // The meaning is inverted: a server isPay of 0 means the user may watch. For
                // example, isPay 0 gives true, and no purchase dialog appears.
                isPay = personalData.isPay == 0;
                cost = personalData.amount;
                moive_content_zan_num.setText(personalData.dianzan + "");
                moive_content_shoucang_num.setText(personalData.shoucang + "");
                // The VIP check runs first. For a VIP video watched by a non-VIP user, only the
                // VIP dialog shows and isPay is not looked at. Otherwise the purchase dialog shows
                // when isPay is false; for example, a non-VIP video with server isPay 1 shows it.
                if (isVipVideo && !isVip) {
                    vipPayDialogShow();
                } else {
                    if (!isPay) {
                        payDialogShow();
                    }
                }
                if (isFirst) {
                    // Both the video URL and the thumbnail URL are decrypted before use; the
                    // screen argument is 0 and the title is empty.
                    moivecontent_video.setUp(Util.getInstense().decrypt(videoUrl)
                            , 0, "");
                    Glide.with(MoiveContentActivity.this).load(Util.getInstense().decrypt(personalData.picurl))
                            .into(moivecontent_video.thumbImageView);
                    moivecontent_video.topContainer.addView(top);
                    isFirst = false;
                }


                // The list is rebuilt on every load, so a reload after commenting shows the new
                // comment data.
                setMovieContentAdapter();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private void payDialogShow() {
        // The button text shows the price cut to an int: an amount of "12.8" shows 12. A
        // non-numeric amount throws here, inside the load callback's try.
        buyVPDialog = new BuyVPDialog(context, "需要购买后才能观看", "次元钻购买(" + (int) Float.parseFloat(personalData.amount) + ")") {
            @Override
            public void onMzbuy() {
                // Without a login, both buy buttons show a toast and send nothing.
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                meizuanPayAsyPost.sessionId = App.prAccess.readUserId();
                meizuanPayAsyPost.modelpicId = id;
                meizuanPayAsyPost.token = App.prAccess.readToken();
                meizuanPayAsyPost.execute(false);
            }

            @Override
            public void onVipBuy() {
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                vipPayAsyPost.sessionId = App.prAccess.readUserId();
                vipPayAsyPost.token = App.prAccess.readToken();
                vipPayAsyPost.modelpicId = id;
                vipPayAsyPost.execute(false);
            }

            @Override
            public void onSubmit() {
                // The recharge screen opens without a request code, so returning from it does not
                // recheck anything here.
                startVerifyActivity(RechargeActivity.class);
            }

            @Override
            public void onBack() {
                // Going back from the dialog closes the whole screen, so the video cannot be
                // watched without paying.
                dismiss();
                finish();
            }
        };
        buyVPDialog.show();
    }

    private void vipPayDialogShow() {
        updataDialog = new UpdataDialog(this, "VIP视频只有VIP才能观看哦", "成为VIP") {
            @Override
            public void onAffirm() {
                Intent intent = new Intent(MoiveContentActivity.this, RechargeActivity.class);
                // Started for a result so that onActivityResult can recheck VIP status and dismiss
                // this dialog.
                startActivityForResult(intent, Code.MoiveContentActivity);
            }

            @Override
            public void onBack() {
                dismiss();
                finish();
            }
        };
        updataDialog.show();
    }

    /**
     * On success the purchase is recorded locally, the purchase dialog is closed and the server
     * message is shown; the player was already set up during loading, so nothing is reloaded.
     */
    private VipPayAsyPost vipPayAsyPost = new VipPayAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle modle) throws Exception {
            isPay = true;
            // buyVPDialog is assigned only in payDialogShow, whose buttons are the only place this
            // request is sent.
            buyVPDialog.dismiss();
            new ExchangeDialog(MoiveContentActivity.this, toast) {
                @Override
                protected void doSomeThing() {

                }
            }.show();

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            new ExchangeDialog(MoiveContentActivity.this, toast) {
                @Override
                protected void doSomeThing() {

                }
            }.show();
        }
    });

    /**
     * Same flow as the VIP purchase above, but paid in 次元钻.
     */
    private MeizuanPayAsyPost meizuanPayAsyPost = new MeizuanPayAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle modle) throws Exception {
            isPay = true;
            buyVPDialog.dismiss();
            new ExchangeDialog(MoiveContentActivity.this, toast) {
                @Override
                protected void doSomeThing() {

                }
            }.show();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            new ExchangeDialog(MoiveContentActivity.this, toast) {
                @Override
                protected void doSomeThing() {

                }
            }.show();
        }
    });

    private void setMovieContentClick() {
        recommend_pinglun_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShow flag keeps the popup from being shown a second time while it is
                // already marked as showing.
                if (!commentPop.isShow) {
                    commentPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    commentPop.isShow = true;
                }
            }
        });
        moive_content_dianzan_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                markLikeAsyPost.sessionId = App.prAccess.readUserId();
                // The like request uses the id and picurl from the last loaded VideoData, not the
                // "id" extra.
                markLikeAsyPost.picId = String.valueOf(personalData.id);
                markLikeAsyPost.picurl = personalData.picurl;
                markLikeAsyPost.token = App.prAccess.readToken();
                markLikeAsyPost.execute(false);
            }
        });
        moive_content_shoucang_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                collectAsyPost.sessionId = App.prAccess.readUserId();
                collectAsyPost.token = App.prAccess.readToken();
                collectAsyPost.picId = String.valueOf(personalData.id);
                collectAsyPost.execute(false);
            }
        });
        moive_content_fenxiang_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picId is reset before the share info request so that doComplete later parses
                // "-1", giving -1.
                picId = "-1";
                shareInfoAsyPost.token = App.prAccess.readToken();
                shareInfoAsyPost.execute(false);

            }
        });

    }

    /**
     * Dispatches events from the adapter and the comment popup by their info string; obj carries
     * different data for each case.
     */
    private class OnClickInMovieContent implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String info, Object obj) {
            switch (info) {
                case "moreItem":
                    // Opens this same screen for the other video, then finishes this one, which
                    // also clears the saved pic id and releases the player.
                    intent = new Intent();
                    intent.putExtra("id", String.valueOf(obj));
                    startVerifyActivity(MoiveContentActivity.class, intent);
                    finish();
                    break;
                case "commentPop":
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("您还没有登陆");
                    }
                    // The comment goes to the current "id" extra; the popup is dismissed right
                    // after the request is sent, whatever the result.
                    commentAsyPost.sessionId = App.prAccess.readUserId();
                    commentAsyPost.content = commentPop.getComment();
                    commentAsyPost.picId = id;
                    commentAsyPost.execute(false);
                    commentPop.dismiss();
                    break;
                case "guanzhu":
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("请先登录");
                    }
                    attentionAsyPost.sessionId = App.prAccess.readUserId();
                    // obj must be the VideoData row that the adapter shows; its sessionId is sent
                    // as the followed modelId.
                    attentionAsyPost.modelId = ((VideoData) obj).sessionId;
                    attentionAsyPost.execute(false);
                    break;

            }
        }
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave fullscreen; the screen closes
        // only if the player did not use it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, including when the recharge
        // screen opens over it.
        JZVideoPlayer.releaseAllVideos();
    }

    //评论
    private CommentAsyPost commentAsyPost = new CommentAsyPost(new AsyCallBack<CommentModel>() {
        @Override
        public void onSuccess(String toast, int what, CommentModel model) throws Exception {
            UtilToast.show(toast);
            // After a successful comment the whole video is reloaded to refresh the list; isFirst
            // is false by then, so the player is not set up again.
            videoAsyPost.id = Integer.parseInt(id);
            videoAsyPost.sessionId = App.prAccess.readUserId();
            videoAsyPost.token = App.prAccess.readToken();
            videoAsyPost.execute(false);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    //点赞
    private MarkLikeAsyPost markLikeAsyPost = new MarkLikeAsyPost(new AsyCallBack<IntModel>() {


        @Override
        public void onSuccess(String toast, int what, IntModel model) throws Exception {
            UtilToast.show(toast);
            // The count comes from the server response; the icon is always set to pink here, with
            // no unlike state shown.
            moive_content_zan_num.setText(model.count + "");
            moive_content_dianzan_img.setImageResource(R.mipmap.zan_pink);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Builds the list in a fixed order: the video row, then, if there are more videos, a subtitle,
     * the more-videos list and a comment subtitle, then either the comments and an end subtitle or
     * a NoDataItem. For example, 3 more videos and 0 comments give 5 items, while 0 and 0 give 2
     * items.
     */
    public void setMovieContentAdapter() {
        // Old items are cleared and the view notified before the new items are added.
        movieContentAdapter.clear();
        movieContentAdapter.notifyDataSetChanged();
        movieContentAdapter.addItem(personalData);
        if (movieMoreDatas.size() > 0) {
            MovieSubtitleItem movieSubtitleItem = new MovieSubtitleItem();
            movieSubtitleItem.title = "更多精彩视频";
            movieContentAdapter.addItem(movieSubtitleItem);
            MovieMoreListData movieMoreListData = new MovieMoreListData();
            movieMoreListData.list = movieMoreDatas;
            movieContentAdapter.addItem(movieMoreListData);
            MovieSubtitleItem subtitleItem = new MovieSubtitleItem();
            subtitleItem.title = "评论互动";
            movieContentAdapter.addItem(subtitleItem);

        }
        if (danmuDatas.size() > 0) {
            DanmuListData danmuListData = new DanmuListData();
            danmuListData.list = danmuDatas;
            movieContentAdapter.addItem(danmuListData);
            MovieSubtitleItem movieSubtitleItem = new MovieSubtitleItem();
            movieSubtitleItem.title = "已经没有更多了";
            movieContentAdapter.addItem(movieSubtitleItem);
        } else {
            if (movieMoreDatas.size() < 1 && danmuDatas.size() < 1) {
                NoDataItem noDataItem = new NoDataItem();
                movieContentAdapter.addItem(noDataItem);
            } else {
                NoDataItem noDataItem = new NoDataItem();
                movieContentAdapter.addItem(noDataItem);
            }
        }

    }

    //关注
    private AttentionAsyPost attentionAsyPost = new AttentionAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int what, IntModel model) throws Exception {
            // A response code of "600" closes every activity through AppManager and opens the
            // login screen instead of marking the user as followed.
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // The follow state is pushed into the adapter and the list redrawn; the toast
                // carries the server's text.
                movieContentAdapter.setGuan(true);
                movieContentAdapter.notifyDataSetChanged();
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    //收藏
    private CollectAsyPost collectAsyPost = new CollectAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int what, IntModel model) throws Exception {
            // The collect count comes from the server; the icon is always set to pink here.
            moive_content_shoucang_num.setText(model.count + "");
            moive_content_shoucang_img.setImageResource(R.mipmap.shoucang_pink);
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    //分享
    private ShareInfoData shareInfoData;
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int what, ShareInfoModel model) throws Exception {
            shareInfoData = null;
            shareInfoData = model.row;
            // The picture URL is decrypted in place before the share content is built from it.
            shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
            // The logo resource is decoded again for every share and passed in with the share
            // content.
            bm = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            shareApp = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bm), context, shareListenter) {
                @Override
                public void doIt(int type) {
                    shareType = type;
                }
            };

            // A new popup is created for every share info response; its popupType flag is set once
            // it has been shown.
            fenxiang = new FenxiangPopWindow(context, shareApp);
            if (!fenxiang.popupType) {
                fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                fenxiang.popupType = true;
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Static so that it can be handed both to the share popup and to Tencent.onActivityResultData;
     * it reads only the static shareType and picId.
     */
    public static IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (null == o) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject response = (JSONObject) o;
            // An empty JSON reply counts as a failed share, the same as a null reply.
            if (null != response && response.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete(response);
        }

        public void doComplete(JSONObject values) {
            String str = "qq";
            // QQ and QZone map to "qq", WX and PYQ to "微信", WB to "微博", and any other value to an
            // empty label.
            switch (shareType) {
                case R.integer.QZONE_SHARE:
                case R.integer.QQ_SHARE:
                    str = "qq";
                    break;
                case R.integer.WX_SHARE:
                case R.integer.PYQ_SHARE:
                    str = "微信";
                    break;
                case R.integer.WB_SHARE:
                    str = "微博";
                    break;
                default:
                    str = "";
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = str;
            // Parses the static picId, which is "-1" after a share started from this screen.
            shareAsyPost.picId = Integer.parseInt(picId);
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

    public static WbShareCallback callback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {

        }

        @Override
        public void onWbShareCancel() {

        }

        @Override
        public void onWbShareFail() {

        }
    };

    /**
     * Static and shared by every instance, since the static listener sends through it.
     */
    public static ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {

        @Override
        public void onSuccess(String toast, int what, IntModel model) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share results are passed on to shareListenter, which then reports the share.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }
        // Coming back from the recharge screen opened by the VIP dialog: VIP status is read again,
        // and the dialog stays open unless the user is now VIP.
        if (requestCode == Code.MoiveContentActivity) {
            isVip = Util.getInstense().checkIsVIP();
            if (isVip) {
                updataDialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Undoes the savePicId(id) from setup.
        App.prAccess.savePicId("");
        super.finish();
        // Saved progress is cleared for the stored URL text and all players are released after the
        // activity is marked finishing.
        JZVideoPlayer.clearSavedProgress(this, videoUrl);
        JZVideoPlayer.releaseAllVideos();
    }

}
