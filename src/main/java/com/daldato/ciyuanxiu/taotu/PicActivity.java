/*
 * Shows a paged image set fetched by id, with a scrolling comment overlay, likes, collecting,
 * sharing, comments, a reward panel and a pay gate on the later pages. onAsyLayoutInit reads the
 * intent, sets up the overlay and reward panel, then starts taotuAsyPost. The request's onSuccess
 * fills the shared state: page list, paid flag, pay threshold, VIP flags, cost and ratio. Its
 * onEnd builds the pager and overlay adapters, starts the timer and wires the buttons in
 * setDataForPic. The pager listener and OnClickInPic then keep index, the overlay list and the pay
 * and end dialogs in step as the user swipes.
 */
package com.daldato.ciyuanxiu.taotu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.CollectAsyPost;
import com.daldato.ciyuanxiu.conn.CommentAsyPost;
import com.daldato.ciyuanxiu.conn.MarkLikeAsyPost;
import com.daldato.ciyuanxiu.conn.MeizuanPayAsyPost;
import com.daldato.ciyuanxiu.conn.PersonalInfoAsyPost;
import com.daldato.ciyuanxiu.conn.RewardAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.conn.TaotuAsyPost;
import com.daldato.ciyuanxiu.conn.VipPayAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.CommentModel;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.daldato.ciyuanxiu.model.RecommendData;
import com.daldato.ciyuanxiu.model.RecommendData.DanmuData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.TaotuModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.Softkeyboardlistener;
import com.daldato.ciyuanxiu.utils.Softkeyboardlistener.OnSoftKeyBoardChangeListener;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.BuyVPDialog;
import com.daldato.ciyuanxiu.view.CommentPop;
import com.daldato.ciyuanxiu.view.EndVPDialog;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.NoScrollViewPager;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.json.JSONObject;

/**
 * Most fields below are filled by taotuAsyPost.onSuccess and read later by click handlers, so
 * those handlers are only wired, in setDataForPic, after the list is non-empty.
 */
public class PicActivity extends BaseActivity
{

    private static final String    TAG                 = "PicActivity:";
    private String                 id;
    private String                 type;
    @BoundView(R.id.recommend_vp)
    private NoScrollViewPager      recommend_vp;
    private boolean                isShowImg           = false;
    @BoundView(R.id.recommend_activity_top)
    private RelativeLayout         top;
    @BoundView(R.id.recommend_activity_bottom)
    private LinearLayout           bottom;
    @BoundView(R.id.recommend_title_left_click)
    private LinearLayout           recommend_title_left_click;
    @BoundView(R.id.recommend_title_right_click)
    private LinearLayout           recommend_title_right_click;
    @BoundView(R.id.recommend_title_right_head)
    private RoundImageView         recommend_title_right_head;
    @BoundView(R.id.recommend_zan_num)
    private TextView               recommend_zan_num;
    @BoundView(R.id.recommend_title_name)
    private TextView               recommend_title_name;
    @BoundView(R.id.recommend_danmu)
    private RecyclerView           recommend_danmu;
    @BoundView(R.id.recommend_danmu_click)
    private ImageView              recommend_danmu_click;
    @BoundView(R.id.recommend_dashang_click)
    private ImageView              recommend_dashang_click;
    @BoundView(R.id.recommend_pinglun_click)
    private LinearLayout           recommend_pinglun_click;
    @BoundView(R.id.recommend_shoucang_img)
    private ImageView              recommend_shoucang_img;
    @BoundView(R.id.recommend_shoucang_num)
    private TextView               recommend_shoucang_num;
    @BoundView(R.id.recommend_fenxiang_click)
    private LinearLayout           recommend_fenxiang_click;
    @BoundView(R.id.recommend_activity_bottom_paytitle)
    private LinearLayout           recommend_activity_bottom_paytitle;
    @BoundView(R.id.recommend_dianzan_click)
    private LinearLayout           recommend_dianzan_click;
    @BoundView(R.id.recommend_shoucang_click)
    private LinearLayout           recommend_shoucang_click;
    @BoundView(R.id.root_layout)
    private RelativeLayout         root_layout;
    @BoundView(R.id.recommend_dianzan_img)
    private ImageView              recommend_dianzan_img;
    @BoundView(R.id.activity_pic_dashang_layout)
    private LinearLayout           activity_pic_dashang_layout;
    @BoundView(R.id.activity_pic_dashang_sub_click)
    private LinearLayout           activity_pic_dashang_sub_click;
    @BoundView(R.id.activity_pic_dashang_sub_tex)
    private TextView               activity_pic_dashang_sub_tex;
    @BoundView(R.id.activity_pic_dashang_min)
    private ImageView              activity_pic_dashang_min;
    @BoundView(R.id.activity_pic_dashang_plus)
    private ImageView              activity_pic_dashang_plus;
    @BoundView(R.id.activity_pic_dashang_use)
    private EditText               activity_pic_dashang_use;
    @BoundView(R.id.activity_pic_dashang_cost)
    private TextView               activity_pic_dashang_cost;

    /**
     * Created in initData and cancelled in finish and onDestroy when a task was scheduled; a
     * cancelled Timer cannot schedule again, so the overlay ticker runs at most once per activity.
     */
    private Timer                  timer;
    private TimerTask              task;
    private boolean                isShowDanmu         = false;
    //标识当前的索引
    private int                    index               = 1;
    //记录上一次操作的索引
    private int                    oldIndex            = 1;
    //记录弹幕的数量
    private int                    danCount            = 0;
    private Intent                 intent;
    /**
     * Pages returned by the server; replaced wholesale on each successful load, and read with
     * index - 1 because index is 1-based.
     */
    private ArrayList<RecommendData> list                = new ArrayList<>();
    /**
     * Overlay entries for the current page only; rebuilt from the page's talk list whenever the
     * page changes, and shared by reference with the PicAdapter built over it.
     */
    private ArrayList<DanmuData>   danmus              = new ArrayList<>();
    /**
     * Built in onEnd, so the timer task must not fire before the adapter and handler exist;
     * scheduling also happens in onEnd, after both are assigned.
     */
    private Handler                handler;
    //点击相关的
    private float                  touchStartX;
    private boolean                isLeft;
    private String                 from;
    /**
     * First 1-based page index that needs payment; set to at least 2, so page 1 is never gated.
     */
    private int                    toPay;
    private PicAdapter            recAdapter;
    private CommentPop             commentPop;
    private boolean                isShoucang;
    private FenxiangPopWindow      fenxiang;
    private ShareInfoData          shareInfoData;
    private BuyVPDialog            buyVPDialog;
    private String                 cost;
    private EndVPDialog            endVPDialog;
    /**
     * Guards against stacking the pay or end dialog on repeated right swipes; cleared when a
     * dialog closes or on any key press.
     */
    private boolean                isShowDialog        = false;
    /**
     * True once the set is unlocked, either from the server's flag, from the "godness" or
     * "business" entry points, or after a successful VIP or meizuan purchase.
     */
    private boolean                isPay;
    private PicVPAdapter          recommendVPAdapter;
    private String                 modelId;
    private InputMethodManager     imm;
    // 分享相关的
    //sina
    private WbShareHandler         shareHandler;
    /**
     * Static so the QQ result path in onActivityResult and the share popup can both hand it to the
     * SDK; it reads the static shareType and picId, which the instance sets just before a share
     * starts.
     */
    public static IUiListener      shareListenter      = new IUiListener()
    {

        @Override
        public void onComplete(Object response)
        {
            // A null response is treated as a failed share and nothing is reported to the server.
            if (response == null)
            {
                UtilToast.show("分享失败");
                return;
            }
            // An empty JSON object also counts as failure; only a non-empty object reaches
            // doComplete.
            JSONObject object = (JSONObject) response;
            if (object != null && object.length() == 0)
            {
                UtilToast.show("分享失败");
                return;
            }
            // Reports the completed share to the server through the shared static shareAsyPost.
            doComplete(object);
        }

        // Maps the share target chosen in the popup to the label sent as share_type; both WeChat
        // variants send the same label, and so do both QQ variants. An unmatched shareType leaves
        // the label empty.
        protected void doComplete(JSONObject values)
        {
            String type = "";
            // switch on R.integer constants works because the generated resource ids are
            // compile-time int constants.
            switch (shareType)
            {
                case R.integer.PYQ_SHARE:
                    type = "微信";
                    break;
                case R.integer.WX_SHARE:
                    type = "微信";
                    break;
                case R.integer.WB_SHARE:
                    type = "微博";
                    break;
                case R.integer.QQ_SHARE:
                    type = "qq";
                    break;
                case R.integer.QZONE_SHARE:
                    type = "qq";
                    break;
            }
            // The request object is reused across shares, so every field is rewritten here before
            // execute.
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            // picId is the static copy set by the share button; a non-numeric value throws
            // NumberFormatException here.
            shareAsyPost.picId = Integer.parseInt(picId);
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.execute(false);
        }

        @Override
        public void onError(UiError e)
        {
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel()
        {
            UtilToast.show("分享取消");
        }
    };
    /**
     * Static and shared by the QQ path and the Weibo path in onResume; its callbacks only show the
     * result as a toast.
     */
    public static ShareAsyPost     shareAsyPost        = new ShareAsyPost(new AsyCallBack<IntModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, IntModel t) throws Exception
        {
            UtilToast.show("分享成功");
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * Written by OnCLickForFenXiang.doIt when the user picks a target, read by
     * shareListenter.doComplete once the share returns.
     */
    private static int             shareType;
    /**
     * Set from id when the share button is pressed, so the static listener can report which set
     * was shared; onResume skips it when it is "-1".
     */
    private static String          picId;
    private String                 avatar;
    private int                    shoucang;
    /**
     * Current balance used to decide between reward and recharge; refreshed from
     * personalInfoAsyPost after a reward or a meizuan purchase.
     */
    private int                    integral            = 0;
    private boolean                isVipUser;
    private boolean                isVipUserShow;
    private boolean                showDashang;
    /**
     * Stays -1 until the set loads; sent as modelpicId in reward requests.
     */
    private int                    modelPicId          = -1;

    /**
     * Loads the image set for id; the whole screen state flows from this request's onSuccess and
     * onEnd.
     */
    private TaotuAsyPost taotuAsyPost = new TaotuAsyPost(new AsyCallBack<TaotuModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, TaotuModel t) throws Exception
        {
            // Code "600" closes every activity through AppManager and opens login instead of
            // showing the set.
            if (t.getCode().equals("600"))
            {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }
            else
            {
                // Cleared before reloading so entries from a previous load are not mixed into the
                // first page's overlay.
                danmus.clear();
                list = t.picContent;
                // Threshold is never below 2: number 0 or 1 gives toPay 2, number 5 gives toPay 5.
                toPay = t.number >= 2 ? t.number : 2;
                // isPay becomes true when the server sends isPay equal to 0; any other value
                // leaves the set locked.
                isPay = t.isPay == 0;
                // These two entry points always unlock the set, overriding the server flag.
                if (from != null && (from.equals("godness") || from.equals("business")))
                {
                    isPay = true;
                }
                // Recorded here because the reward request needs it and has no other source.
                modelPicId = t.tid;
                isVipUser = Util.getInstense().checkIsVIP();
                isVipUserShow = t.isVIP == 1;
                cost = t.amount;
                modelId = t.sessionId;
                // Seeds the overlay with the comments of the page at index, which is 1 on first
                // load.
                danmus.addAll(list.get(index - 1).talk);
                showDashang = t.isGift == 1;
                recommend_dianzan_img.setImageResource(list.get(index - 1).dianzan == 1 ?
                        R.mipmap.zan_pink :
                        R.mipmap.zan);
                shoucang = t.shoucang;
                avatar = t.avatar;
                isShoucang = t.isShoucang == 1;
                recommend_shoucang_img.setImageResource(isShoucang ?
                        R.mipmap.shoucang_pink :
                        R.mipmap.shoucang_bai);
                // A new WaterMarkPop is created and shown on every successful load, anchored at
                // the bottom of the window.
                waterMarkPop = new WaterMarkPop(PicActivity.this.context, t.descript);
                waterMarkPop.setBackgroundDrawable(new ColorDrawable());
                waterMarkPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                integral = t.integral;
                // The reward panel only exists when App.isFirstTime is false; in that case the
                // cost text and the reward or recharge label are set from the loaded ratio.
                if (!App.isFirstTime)
                {
                    ratio = t.ratio;
                    // Without a ratio no cost can be worked out, so the rest of setup stops and
                    // canReward keeps its last value.
                    if (ratio == null || ratio.equals(""))
                    {
                        return;
                    }
                    // Cost is roses times ratio; with "1" in the field and ratio "10" the text
                    // states a cost of 10.
                    activity_pic_dashang_cost.setText(activity_pic_dashang_use.getText().toString()
                            + "支金玫瑰 将消耗"
                            + Integer.parseInt(activity_pic_dashang_use.getText().toString())
                            * Integer.parseInt(ratio)
                            + "次元钻");
                    // Reward is allowed only when the balance covers the cost: integral 25 with
                    // quantity 3 and ratio 10 needs 30, so canReward is false and the button reads
                    // as recharge.
                    canReward = integral >= (Integer.parseInt(activity_pic_dashang_use.getText()
                            .toString()) * Integer.parseInt(ratio));
                    if (!canReward)
                    {
                        activity_pic_dashang_sub_tex.setText("充　值");
                    }
                    else
                    {
                        activity_pic_dashang_sub_tex.setText("打　赏");
                    }
                }

            }
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }

        @Override
        public void onEnd(String result, int code) throws Exception
        {
            // Ticks from the timer arrive here; each tick scrolls the overlay to position 1,
            // passes the current head entry to addData, then removes position 0, and does nothing
            // while the list is empty.
            handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (danmus.size() > 0)
                    {
                        recommend_danmu.smoothScrollToPosition(1);
                        recAdapter.addData(danmus.get(0));
                        recAdapter.removeData(0);
                        super.handleMessage(msg);
                    }
                }
            };
            // The pager adapter gets the screen size so pages can be laid out for it, and the same
            // OnClickInPic kind that drives swipes and taps.
            recommendVPAdapter = new PicVPAdapter(PicActivity.this,
                    list,
                    new OnClickInPic(),
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            recommend_vp.setAdapter(recommendVPAdapter);
            // Keeps one page on each side of the current one alive.
            recommend_vp.setOffscreenPageLimit(1);
            //弹幕器
            recAdapter = new PicAdapter(PicActivity.this, new OnClickInPic(), danmus);
            // The first overlay adapter is wrapped for a fade-in; adapters built later on page
            // changes are set without the wrapper.
            recommend_danmu.setAdapter(new AlphaInAnimationAdapter(recAdapter));
            // Checking task keeps the ticker from being scheduled twice if the load completes
            // again; the task only sends a message because it runs on the timer thread, and view
            // work has to happen in the handler.
            if (task == null)
            {
                task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
                // First tick after 3 s, then every 3 s.
                timer.schedule(task, 3000, 3000);
            }
            // Wires buttons and fills the header only after the pager and overlay adapters exist.
            setDataForPic();
        }
    });
    /**
     * Kept as a string from the server and parsed on each use; null or empty means rewards cannot
     * be priced.
     */
    private String                 ratio;
    private String                 shareImg;
    /**
     * Recomputed whenever the quantity or the balance check changes; decides whether the submit
     * button sends a reward or opens recharge.
     */
    private boolean                canReward;
    /**
     * Lets the pay-gate snap in onPageSelected run once per scroll gesture; reset in
     * onPageScrollStateChanged.
     */
    private boolean                firstDo             = true;
    /**
     * onPageSelected updates index and the pay gate; onPageScrolled, which fires repeatedly during
     * a swipe, refreshes the header and rebuilds the overlay once index has moved.
     */
    private OnPageChangeListener   onPageChangeListener= new OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            try
            {
                // The header reads "index/size", so on page 3 of 12 it shows "3/12"; the share
                // image follows the current page.
                if (list.size() > 0)
                {
                    recommend_title_name.setText(index + "/" + list.size());
                    recommend_zan_num.setText(list.get(index - 1).nice + "");
                    shareImg = list.get(index - 1).picurl;
                    // Page URLs are stored encoded and must be passed through decrypt before
                    // sharing.
                    shareImg = Util.getInstense().decrypt(shareImg);
                }
                // Comparing with oldIndex keeps the rebuild to once per page change, even though
                // onPageScrolled fires many times during one swipe.
                if (oldIndex != index)
                {
                    //弹幕器
                    danmus.clear();
                    // The page's talk list is the lasting store; danmus is only a working copy,
                    // which is why new comments are added to both.
                    danmus.addAll(list.get(index - 1).talk);
                    recAdapter = new PicAdapter(PicActivity.this, new OnClickInPic(), danmus);
                    recommend_danmu.setAdapter(recAdapter);
                    // Resets the overlay counter together with the new list.
                    danCount = 0;
                    recommend_dianzan_img.setImageResource(list.get(index - 1).dianzan == 1 ?
                            R.mipmap.zan_pink :
                            R.mipmap.zan);
                    oldIndex = index;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageSelected(int position)
        {
            // Pager positions are 0-based and index is 1-based: position 0 is page 1.
            index = position + 1;
            // The gate applies only to unpaid sets and to users whose VIP level is neither 1 nor
            // 2; VIP users never see the pay bar.
            if (index >= toPay && !isPay && Util.getInstense().getVipLevel() != 1 && Util.getInstense()
                    .getVipLevel() != 2)
            {
                recommend_activity_bottom_paytitle.setVisibility(View.VISIBLE);
                recommend_vp.setNoScroll(true);
                // With toPay 3, reaching page 3 or beyond shows the pay bar, locks swiping and
                // moves the pager to position 2, the first paid page; firstDo stops the move
                // repeating until the next scroll state change.
                if (firstDo)
                {
                    recommend_vp.setCurrentItem(toPay - 1);
                    firstDo = false;
                }
            }
            else
            {
                recommend_activity_bottom_paytitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Any scroll state change re-arms the one-time snap back to the first paid page.
            firstDo = true;
        }
    };
    /**
     * Fetches share text for the current set; on success it loads the share image and opens the
     * share popup.
     */
    public ShareInfoAsyPost         shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, ShareInfoModel t) throws Exception
        {
            // Replaced with the server row each time, then given the decoded image of the current
            // page.
            shareInfoData = null;
            shareInfoData = t.row;
            shareInfoData.picurl = shareImg;
            // The image is fetched as a bitmap because the share content built from it needs pixel
            // data.
            Glide.with(PicActivity.this).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    int height = resource.getHeight();
                    int width = resource.getWidth();
                    // 裁剪成居中的正方形
                    if (height > width)
                    {
                        // Crops a tall image to a centred square: 600 wide by 800 high starts at y
                        // = 100 and keeps 600 by 600.
                        resource = Bitmap.createBitmap(resource, 0, (height - width) / 2, width, width);
                    }
                    else if (height < width)
                    {
                        // Crops a wide image the same way: 1000 wide by 500 high starts at x = 250
                        // and keeps 500 by 500; a square image is passed through unchanged.
                        resource = Bitmap.createBitmap(resource, (width - height) / 2, 0, height, height);
                    }
                    // The click handler gets the finished share content and the shared listener;
                    // doIt records the chosen target so the listener can report it.
                    OnCLickForFenXiang shareClick = new OnCLickForFenXiang(Util.getInstense()
                            .initShareContent(shareInfoData, resource), PicActivity.this.context, shareListenter)
                    {
                        @Override
                        public void doIt(int type)
                        {
                            // Written to the static field so the static shareListenter can read it
                            // when the SDK returns.
                            PicActivity.shareType = type;
                        }
                    };
                    // popupType guards against showing the same popup twice; a fresh popup is
                    // built on every successful request.
                    fenxiang = new FenxiangPopWindow(PicActivity.this.context, shareClick);
                    if (!fenxiang.popupType)
                    {
                        fenxiang.showAtLocation(PicActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        fenxiang.popupType = true;
                    }
                }
            });
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * Refreshes the balance after spending; failures are ignored and the old integral stays.
     */
    private PersonalInfoAsyPost personalInfoAsyPost  = new PersonalInfoAsyPost(new AsyCallBack<PersonalModel>
                                                     (        )
    {
        @Override
        public void onSuccess(String prompt, int l, PersonalModel t) throws Exception
        {
            // The balance arrives as a string and is parsed to int; a non-numeric value throws
            // inside the callback.
            integral = Integer.parseInt(t.row.integral);
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {

        }
    });
    /**
     * After a comment is accepted, it is shown in the overlay at once rather than waiting for a
     * reload.
     */
    private CommentAsyPost          commentAsyPost   = new CommentAsyPost(new AsyCallBack<CommentModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, CommentModel t) throws Exception
        {
            UtilToast.show(prompt);
            DanmuData data = new DanmuData();
            data.avatar = t.avatar;
            data.content = commentAsyPost.content;
            data.nickname = t.nickname;
            // With more than five entries the new one is inserted at position 5, so it surfaces
            // after the next few ticks.
            if (danmus.size() > 5)
            {
                // Example: 8 entries, new comment goes to index 5, pushing the old index 5 to 6.
                danmus.add(5, data);
            }
            else if (danmus.size() > 0)
            {
                // With 1 to 5 entries it goes before the last one: with 3 entries it lands at
                // index 2.
                danmus.add(danmus.size() - 1, data);
            }
            else
            {
                danmus.add(data);
            }
            // Also stored in the page's talk list so it survives a page change, which rebuilds
            // danmus from talk.
            list.get(index - 1).talk.add(data);
            recAdapter.setList(danmus);
            recAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * A like updates the shown count, the page's liked flag and its count, so the page keeps that
     * state after swiping away and back.
     */
    private MarkLikeAsyPost         markLikeAsyPost  = new MarkLikeAsyPost(new AsyCallBack<IntModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, IntModel t) throws Exception
        {
            recommend_zan_num.setText(t.count + "");
            // The liked icon is restored from this flag in onPageScrolled when returning to this
            // page.
            list.get(index - 1).dianzan = 1;
            list.get(index - 1).nice = Integer.parseInt(t.count);
            recommend_dianzan_img.setImageResource(R.mipmap.zan_pink);
            UtilToast.show(prompt);
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * Marks the set as collected and shows the new count; there is no path here that sets
     * isShoucang back to false.
     */
    private CollectAsyPost          collectAsyPost   = new CollectAsyPost(new AsyCallBack<IntModel>()
    {
        @Override
        public void onSuccess(String prompt, int l, IntModel t) throws Exception
        {
            isShoucang = true;
            recommend_shoucang_num.setText(String.valueOf(t.count));
            recommend_shoucang_img.setImageResource(R.mipmap.shoucang_pink);
            UtilToast.show(prompt);
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * After a reward the balance is re-read so the next cost check uses it, and the panel closes.
     */
    private RewardAsyPost           rewardAsyPost    = new RewardAsyPost(new AsyCallBack<BaseModle>()
    {
        @Override
        public void onSuccess(String prompt, int l, BaseModle t) throws Exception
        {
            UtilToast.show(prompt);
            // The request object is reused, so user id and token are written before each execute.
            personalInfoAsyPost.sessionId = App.prAccess.readUserId();
            personalInfoAsyPost.token = App.prAccess.readToken();
            personalInfoAsyPost.execute(false);
            // Hides the reward panel once the reward is accepted.
            doDaShangShow(false);
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            UtilToast.show(prompt);
        }
    });
    /**
     * VIP purchase unlocks the set: marks it paid, closes the buy dialog, re-enables swiping and
     * hides the pay bar.
     */
    private VipPayAsyPost           vipPayAsyPost    = new VipPayAsyPost(new AsyCallBack<BaseModle>()
    {
        @Override
        public void onSuccess(String prompt, int l, BaseModle t) throws Exception
        {
            // isPay true stops both the swipe gate in OnClickInPic and the pay bar in
            // onPageSelected from triggering again.
            isPay = true;
            buyVPDialog.dismiss();
            recommend_vp.setNoScroll(false);
            recommend_activity_bottom_paytitle.setVisibility(View.GONE);
            new ExchangeDialog(PicActivity.this, prompt)
            {
                @Override
                protected void doSomeThing()
                {
                }
            }.show();
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            // Failure offers a recharge dialog, with the server's message as its text.
            new UpdataDialog(PicActivity.this, prompt, "马上充值")
            {
                @Override
                public void onAffirm()
                {
                    startVerifyActivity(RechargeActivity.class);
                }

                @Override
                public void onBack()
                {
                    dismiss();
                }
            }.show();
        }
    });
    /**
     * Same unlock as the VIP purchase, plus a balance refresh since this purchase spends the
     * user's balance.
     */
    private MeizuanPayAsyPost       meizuanPayAsyPost= new MeizuanPayAsyPost(new AsyCallBack<BaseModle>()
    {
        @Override
        public void onSuccess(String prompt, int l, BaseModle t) throws Exception
        {
            isPay = true;
            buyVPDialog.dismiss();
            recommend_vp.setNoScroll(false);
            recommend_activity_bottom_paytitle.setVisibility(View.GONE);
            // Keeps integral current so later reward checks use the balance after the purchase.
            personalInfoAsyPost.sessionId = App.prAccess.readUserId();
            personalInfoAsyPost.token = App.prAccess.readToken();
            personalInfoAsyPost.execute(false);
            new ExchangeDialog(PicActivity.this, prompt)
            {
                @Override
                protected void doSomeThing()
                {
                }
            }.show();
        }

        @Override
        public void onFail(String prompt, int errorNo) throws Exception
        {
            new UpdataDialog(PicActivity.this, prompt, "马上充值")
            {
                @Override
                public void onAffirm()
                {
                    startVerifyActivity(RechargeActivity.class);
                }

                @Override
                public void onBack()
                {
                    dismiss();
                }
            }.show();
        }
    });
    /**
     * Created anew on each successful load.
     */
    private WaterMarkPop            waterMarkPop;
    /**
     * True only for VIP level 1 or 2; such users are never stopped by the swipe gate.
     */
    private boolean                 canLook;

    /**
     * Layout inflation goes through setContentViewAsy; view setup continues in onAsyLayoutInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.recommentd_activity_layout);
    }

    /**
     * Runs the setup in order: VIP check, input manager, comment popup, Weibo share, intent data,
     * reward panel, overlay layout, then the load request; any exception stops the rest of setup
     * but the page listener is still attached.
     */
    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState)
    {
        super.onAsyLayoutInit(savedInstanceState);
        try
        {
            // Levels 1 and 2 both grant free viewing; every other value, including unknown ones,
            // does not.
            switch (Util.getInstense().getVipLevel())
            {
                case 1:
                    canLook = true;
                    break;
                case 2:
                    canLook = true;
                    break;
                default:
                    canLook = false;
                    break;
            }
            //imm显示评论框
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Needs imm from the line above, since the popup uses it to show the keyboard.
            commentPop = new CommentPop(context, new OnClickInPic(), imm);
            // Registered before any share so the Weibo handler is ready when the popup is used.
            initWBShare();
            initData();
            initDaShang();
            initDanmuManager();
            // Must come after initData, which reads the id that doPost parses.
            doPost();
            // Pads the bottom of the reward panel by the keyboard height so the quantity field
            // stays above the keyboard, and removes the padding when it closes.
            Softkeyboardlistener.setListener(this, new OnSoftKeyBoardChangeListener()
            {
                @Override
                public void keyBoardShow(int height)
                {
                    // height is whatever the listener reports for the keyboard; the padding is
                    // cleared to zero on hide.
                    activity_pic_dashang_layout.setPadding(0, 0, 0, height);
                }

                @Override
                public void keyBoardHide(int height)
                {
                    activity_pic_dashang_layout.setPadding(0, 0, 0, 0);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Attached outside the try so swiping still updates index even if part of the setup
        // failed.
        recommend_vp.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Sets up the reward panel when App.isFirstTime is false; otherwise hides it for good.
     */
    private void initDaShang()
    {
        // The reward panel and its controls are only live outside the first-time mode; otherwise
        // the panel is hidden.
        if (!App.isFirstTime)
        {
            // The empty listener makes the panel clickable, so taps inside it are consumed and do
            // not reach the pager below.
            activity_pic_dashang_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
            // Submit sends a reward when the balance covers the cost, otherwise opens recharge.
            activity_pic_dashang_sub_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // canReward is kept current by the loader and the quantity watcher, so no
                    // recheck is done here.
                    if (canReward)
                    {
                        // modelId comes from the loaded set; parseInt throws if the set has not
                        // loaded.
                        rewardAsyPost.modelId = Integer.parseInt(modelId);
                        rewardAsyPost.userid = App.prAccess.readUserId();
                        rewardAsyPost.modelpicId = modelPicId;
                        rewardAsyPost.money = Integer.parseInt(activity_pic_dashang_use.getText()
                                .toString());
                        rewardAsyPost.token = App.prAccess.readToken();
                        rewardAsyPost.execute(false);
                    }
                    else
                    {
                        startVerifyActivity(RechargeActivity.class);
                    }
                }
            });
            activity_pic_dashang_min.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Quantity never drops below 1: at 1 the minus button does nothing.
                    int integer = Integer.parseInt(activity_pic_dashang_use.getText().toString());
                    if (integer > 1)
                    {
                        integer--;
                        activity_pic_dashang_use.setText(integer + "");
                    }

                }
            });
            activity_pic_dashang_plus.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int integer = Integer.parseInt(activity_pic_dashang_use.getText().toString());
                    // Quantity is capped at 99999 by the plus button; typed values are not capped
                    // here.
                    if (integer < 99999)
                    {
                        integer++;
                        activity_pic_dashang_use.setText(integer + "");
                    }
                }
            });
            // Set before the watcher is attached, so this first value does not trigger a cost
            // check.
            activity_pic_dashang_use.setText("1");
            activity_pic_dashang_use.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // An emptied field is put back to "1"; that setText fires the watcher again
                    // with "1", which then runs the normal check.
                    if (s.toString().equals(""))
                    {
                        activity_pic_dashang_use.setText("1");
                        return;
                    }
                    // Typed input is parsed as int, so the field is expected to hold digits only.
                    int use = Integer.parseInt(s.toString());
                    // Same rule as in the loader: reward only when integral covers quantity times
                    // ratio.
                    if (ratio != null && !ratio.equals("") && integral >= (use * Integer.parseInt(ratio)))
                    {
                        activity_pic_dashang_sub_tex.setText("打　赏");
                        canReward = true;
                    }
                    else
                    {
                        activity_pic_dashang_sub_tex.setText("充　值");
                        canReward = false;
                    }
                    // Cost text is rebuilt on every edit: quantity 4 with ratio 5 shows a cost of
                    // 20.
                    activity_pic_dashang_cost.setText(activity_pic_dashang_use.getText()
                            .toString() + "支金玫瑰将消耗" + (Integer.parseInt(s.toString()) * Integer.parseInt(ratio)) + "个次元钻");
                }
            });
        }
        else
        {
            // In first-time mode the panel stays gone, and setDataForPic and doViewShow also skip
            // its button.
            activity_pic_dashang_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the Weibo share handler for this activity and registers the app with it.
     */
    private void initWBShare()
    {
        // 创建微博 SDK 接口实例
        shareHandler = new WbShareHandler(this);
        // 注册到新浪微博
        shareHandler.registerApp();
    }

    /**
     * Reads the set id, type and entry point from the intent and creates the overlay timer.
     */
    private void initData()
    {
        // Created here so onEnd can schedule on it after the load.
        timer = new Timer();
        type = this.getIntent().getStringExtra("type");
        id = this.getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        // Saves the open set's id; finish clears it to an empty string.
        App.prAccess.savePicId(id);
    }

    /**
     * Sets up the overlay list: no user scrolling, slide-in animation, and margins taken from the
     * screen height.
     */
    private void initDanmuManager()
    {
        // Scrolling by touch is turned off so only the timer moves the overlay.
        final ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        recommend_danmu.setLayoutManager(linearLayoutManager);
        SlideInLeftAnimator animator = new SlideInLeftAnimator();
        animator.setInterpolator(new OvershootInterpolator());
        // Top margin is a third of the screen height and bottom a sixth: on a 1920-pixel screen
        // that is 640 and 320.
        ScaleScreenHelperFactory.getInstance().loadViewMargin(recommend_danmu,
                0,
                getResources().getDisplayMetrics().heightPixels / 3,
                0,
                getResources().getDisplayMetrics().heightPixels / 6);
        recommend_danmu.setItemAnimator(animator);
        // All four animation kinds last 1000 ms, within the 3000 ms between ticks.
        recommend_danmu.getItemAnimator().setAddDuration(1000);
        recommend_danmu.getItemAnimator().setRemoveDuration(1000);
        recommend_danmu.getItemAnimator().setMoveDuration(1000);
        recommend_danmu.getItemAnimator().setChangeDuration(1000);
    }

    /**
     * Starts the set load with the intent's id and the saved user id and token.
     */
    private void doPost()
    {
        // A missing or non-numeric id throws NumberFormatException here, which the caller's catch
        // absorbs.
        taotuAsyPost.id = Integer.parseInt(id);
        taotuAsyPost.sessionId = App.prAccess.readUserId();
        taotuAsyPost.token = App.prAccess.readToken();
        taotuAsyPost.execute(false);
    }

    /**
     * Shows the purchase choices; each buy path checks login first and sends the set id.
     */
    private void payDialogShow()
    {

        // The cost string is parsed as a float and truncated: "12.8" is shown as 12.
        buyVPDialog = new BuyVPDialog(context,
                "需要购买后才能观看",
                "次元钻购买" + "(" + (int) Float.parseFloat(cost) + ")",
                "会员浏览",
                "下次再说",
                "马上充值")
        {

            @Override
            public void onMzbuy()
            {
                // Without login the purchase is refused with a toast and no request is sent.
                if (!Util.getInstense().checkLogin())
                {
                    UtilToast.show("请先登录");
                    return;
                }
                meizuanPayAsyPost.sessionId = App.prAccess.readUserId();
                meizuanPayAsyPost.modelpicId = id;
                meizuanPayAsyPost.token = App.prAccess.readToken();
                meizuanPayAsyPost.execute(false);
            }

            @Override
            public void onVipBuy()
            {
                if (!Util.getInstense().checkLogin())
                {
                    UtilToast.show("请先登录");
                    return;
                }
                vipPayAsyPost.sessionId = App.prAccess.readUserId();
                vipPayAsyPost.modelpicId = id;
                vipPayAsyPost.token = App.prAccess.readToken();
                vipPayAsyPost.execute(false);
            }

            @Override
            public void onSubmit()
            {
                startVerifyActivity(RechargeActivity.class);

            }

            @Override
            public void onBack()
            {
                dismiss();
                // Closing the dialog re-enables swiping and allows the dialog to be shown again on
                // the next right swipe.
                recommend_vp.setNoScroll(false);
                isShowDialog = false;
            }
        };
        buyVPDialog.show();
    }

    /**
     * Shown after swiping past the last page; both closing paths clear isShowDialog so it can
     * appear again.
     */
    private void endDialogShow()
    {
        endVPDialog = new EndVPDialog(this, "续费拿好礼", "再看看")
        {
            @Override
            protected void doBeforeDis()
            {
                // Runs before the dialog closes, clearing the guard whichever way it is dismissed.
                isShowDialog = false;
            }

            @Override
            protected void onBtn1Click()
            {
                startVerifyActivity(RechargeActivity.class);
                dismiss();
                isShowDialog = false;
            }
        };
        endVPDialog.show();
    }

    /**
     * Wires the header and bottom bar and fills counts; nothing is wired when the list is empty.
     */
    private void setDataForPic()
    {
        // An empty set leaves every button without a listener, since each handler reads
        // list.get(index - 1).
        if (this.list.size() > 0)
        {
            recommend_title_left_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            // Opens the set's model page, passing modelId with "first" as the entry point.
            recommend_title_right_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent();
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("from", "first");
                    startVerifyActivity(ModelHomeActivity.class, intent);
                }
            });
            Util.getInstense().loadImage(context, avatar + "", recommend_title_right_head);
            // Toggles the overlay; isShowDanmu starts false, so the first tap shows it.
            recommend_danmu_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isShowDanmu = !isShowDanmu;
                    if (isShowDanmu)
                    {
                        recommend_danmu.setVisibility(View.VISIBLE);
                        recommend_danmu_click.setImageResource(R.mipmap.guanbidanping);
                    }
                    else
                    {
                        recommend_danmu.setVisibility(View.GONE);
                        recommend_danmu_click.setImageResource(R.mipmap.kaiqidanping);
                    }
                }
            });
            // The reward button is only wired outside first-time mode, matching initDaShang.
            if (!App.isFirstTime)
            {
                recommend_dashang_click.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        doDaShangShow(true);
                    }
                });
            }
            /**点赞*/
            recommend_dianzan_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!Util.getInstense().checkLogin())
                    {
                        UtilToast.show("请先登录");
                        return;
                    }
                    markLikeAsyPost.sessionId = App.prAccess.readUserId();
                    markLikeAsyPost.picId = id;
                    markLikeAsyPost.token = App.prAccess.readToken();
                    // The like request carries the current page's URL along with the set id, so
                    // the like applies to that page.
                    markLikeAsyPost.picurl = list.get(index - 1).picurl;
                    markLikeAsyPost.execute(false);
                }
            });
            // Initial like count for the page at index, before any swipe has fired onPageScrolled.
            recommend_zan_num.setText(list.get(index - 1).nice + "");
            /*收藏*/
            recommend_shoucang_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    collectAsyPost.picId = id;
                    collectAsyPost.sessionId = App.prAccess.readUserId();
                    collectAsyPost.token = App.prAccess.readToken();
                    collectAsyPost.execute(false);
                }
            });
            // Header starts as "1/size" since index is 1 on load.
            recommend_title_name.setText(index + "/" + list.size());
            recommend_shoucang_num.setText(String.valueOf(shoucang));

            // Sets the static picId and the decoded share image before asking for share info; any
            // exception is printed and no request goes out.
            recommend_fenxiang_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // picId is static, so shareListenter and onResume see the value set here.
                        picId = id;
                        // Decoded here as well because shareInfoAsyPost.onSuccess copies shareImg
                        // into the share data.
                        shareImg = Util.getInstense().decrypt(list.get(index - 1).picurl);
                        shareInfoAsyPost.token = App.prAccess.readToken();
                        shareInfoAsyPost.execute(false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
            // isShow stops a second popup being stacked over the first.
            recommend_pinglun_click.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // isShow is set to true here when the popup is shown.
                    if (!commentPop.isShow)
                    {
                        commentPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        commentPop.isShow = true;
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the reward panel; showing it first hides the header and bottom bar if they
     * are visible.
     */
    private void doDaShangShow(boolean bShow)
    {
        if (bShow)
        {
            // Clears the chrome so the panel is the only overlay on the image.
            if (isShowImg)
            {
                doViewShow(false);
            }
            activity_pic_dashang_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            activity_pic_dashang_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the header, bottom bar and overlay toggle together; the reward button appears
     * only when the set allows gifts and first-time mode is off, but is hidden in every hide case.
     */
    private void doViewShow(boolean isShowImg)
    {
        if (isShowImg)
        {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            recommend_danmu_click.setVisibility(View.VISIBLE);
            // showDashang comes from the set's isGift flag.
            if (showDashang && !App.isFirstTime)
            {
                recommend_dashang_click.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            recommend_danmu_click.setVisibility(View.GONE);
            recommend_dashang_click.setVisibility(View.GONE);
        }
    }

    /**
     * Single event sink for the pager pages, the overlay adapter and the comment popup; the what
     * string picks the action.
     */
    private class OnClickInPic implements OnTriggerListenInView
    {

        /**
         * postion is not read by any branch; thingDispose is only read by "click", where it must
         * be an Integer.
         */
        @Override
        public void getPositon(int postion, String what, Object thingDispose)
        {
            switch (what)
            {
                case "item":
                    break;
                case "toLeft":
                    // The listener returns false, so it never consumes touches and the pager keeps
                    // handling swipes.
                    recommend_vp.setOnTouchListener(new OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return false;
                        }
                    });
                    isLeft = true;
                    break;
                case "toRight":
                    isLeft = false;
                    // Right swipe gate: unpaid, at or past toPay, non-zero threshold and no VIP
                    // access locks the pager and shows the buy dialog. With toPay 3, a right swipe
                    // on page 3 is blocked.
                    if (index >= toPay && !isPay && toPay != 0 && !canLook)
                    {
                        recommend_vp.setNoScroll(true);
                        // The guard keeps repeated swipes from stacking buy dialogs.
                        if (!isShowDialog)
                        {
                            payDialogShow();
                            isShowDialog = true;
                        }
                        return;
                    }
                    // On the last page a right swipe shows the end dialog once; with 12 pages this
                    // triggers at index 12.
                    if (index >= list.size() && !isShowDialog)
                    {
                        endDialogShow();
                        isShowDialog = true;
                        return;
                    }
                    break;
                case "click":
                    // While the reward panel is open a tap closes it and its keyboard instead of
                    // toggling the chrome.
                    if (activity_pic_dashang_layout.getVisibility() == View.VISIBLE)
                    {
                        imm.hideSoftInputFromWindow(activity_pic_dashang_use.getWindowToken(),
                                0);
                        doDaShangShow(false);
                    }
                    else
                    {
                        // The page reports 1 to show the chrome and anything else to hide it; the
                        // value is kept in isShowImg for doDaShangShow.
                        isShowImg = (int) thingDispose == 1;
                        doViewShow(isShowImg);
                    }
                    break;
                case "commentPop":
                    // Comments need login; without it the popup stays open and nothing is sent.
                    if (!Util.getInstense().checkLogin())
                    {
                        UtilToast.show("请先登录...");
                        return;
                    }
                    commentAsyPost.sessionId = App.prAccess.readUserId();
                    // The comment is tied to the current page's URL and the set id; the text is
                    // kept on the request so onSuccess can show it in the overlay.
                    commentAsyPost.picurl = list.get(index - 1).picurl;
                    commentAsyPost.content = commentPop.getComment();
                    commentAsyPost.picId = id;
                    commentAsyPost.token = App.prAccess.readToken();
                    commentAsyPost.execute(false);
                    // The popup closes right after sending, without waiting for the result.
                    commentPop.dismiss();
                    break;
            }
        }
    }

    /**
     * Hands QQ share results to the shared listener, then lets the base class handle the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // QQ 分享的回调请求码
        if (requestCode == Constants.REQUEST_QQ_SHARE)
        {
            // The SDK delivers onComplete, onError or onCancel to shareListenter from here.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }
        // Called for every request code, including the QQ one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When returning with App.isShare set, reports a Weibo share to the server and clears the
     * flag.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // App.isShare is set elsewhere; it is cleared after reporting so the share is sent once.
        if (App.isShare)
        {
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.share_type = "微博";
            // When picId is null or "-1", picId is left unset and the request keeps whatever it
            // held before.
            if (picId != null && !picId.equals("-1"))
            {
                shareAsyPost.picId = Integer.parseInt(picId);
            }
            shareAsyPost.execute(false);
            // Cleared after execute so a later resume does not report the same share again.
            App.isShare = false;
        }
    }

    /**
     * Stops the overlay ticker and clears the saved pic id before closing.
     */
    @Override
    public void finish()
    {
        // task is non-null only after the load scheduled it, so the timer is cancelled only when
        // it is in use.
        if (task != null)
        {
            timer.cancel();
        }
        // Undoes the savePicId from initData.
        App.prAccess.savePicId("");
        super.finish();
    }

    /**
     * Cancels the timer here too, for the case where the activity is destroyed without finish
     * being called.
     */
    @Override
    protected void onDestroy()
    {
        if (task != null)
        {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Any key press clears the dialog guard, then normal key handling, such as back, goes ahead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Lets the next right swipe show a pay or end dialog again after one is closed by a key.
        if (isShowDialog)
        {
            isShowDialog = false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
