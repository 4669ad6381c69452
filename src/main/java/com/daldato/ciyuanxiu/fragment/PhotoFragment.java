/*
 * Shows a photo section: a horizontal category strip sits above a ViewPager with one page per
 * category, and both are loaded from the server each time the fragment is shown. onActivityCreated
 * sets up the title bar, the side popup and the strip adapter. When the fragment is shown,
 * onHiddenChanged runs photoAsyPost, and its success callback refills photoClasslyDatas, the strip
 * and the pager pages. Taps and scrolls from the strip, the pages and the side popup all arrive as
 * (position, message, object) in OnClickInPhoto, which opens other activities or starts a share. A
 * share fetches share info, crops the image to a square, shows a share popup and, once done,
 * reports the share through shareAsyPost; Weibo shares are reported in onResume instead.
 */
package com.daldato.ciyuanxiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.daldato.ciyuanxiu.conn.PhotoAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.model.PhotoModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.personal.MessageActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.photo.FragmentAdapter;
import com.daldato.ciyuanxiu.photo.PhotoRecyAdapter;
import com.daldato.ciyuanxiu.photo.PhotoVPItem;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.search.SearchActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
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

public class PhotoFragment extends AppV4Fragment {

    @BoundView(R.id.photo_vp)
    private ViewPager photo_vp;
    @BoundView(R.id.status_back)
    private LinearLayout status_back;
    @BoundView(R.id.photo_left_click)
    private LinearLayout photo_left_click;
    @BoundView(R.id.photo_left_img1)
    private ImageView photo_left_img1;
    @BoundView(R.id.photo_left_img2)
    private ImageView photo_left_img2;
    @BoundView(R.id.photo_title)
    private TextView photo_title;
    @BoundView(R.id.photo_right_img)
    private ImageView photo_right_img;
    @BoundView(R.id.photo_right_click)
    private LinearLayout photo_right_click;
    @BoundView(R.id.photo_recy)
    private RecyclerView photo_recy;
    @BoundView(R.id.photo_fragment_before)
    private LinearLayout photo_fragment_before;
    @BoundView(R.id.photo_fragment_loading)
    private ImageView photo_fragment_loading;
    @BoundView(R.id.photo_title_click)
    private RelativeLayout photo_title_click;
    private LinearLayoutManager classlyManager;
    private PhotoRecyAdapter photoRecyAdapter;
    /**
     * When true, pager scrolls stop moving the strip's highlighted category; the code here only
     * assigns false.
     */
    private boolean isClick;
    private HomeLeftPop homeLeftPop;
    /**
     * Position of the selected category, shared by the strip adapter, the pager and the
     * global-layout listener.
     */
    private int index = 0;
    /**
     * Full title-bar height in scaled pixels; changeTitle multiplies it by scale.
     */
    private int height = ScaleScreenHelperFactory.getInstance().getWidthHeight(100);
    /**
     * Reset to 1 on every show and copied into photoAsyPost.page before the request.
     */
    private int pageNum = 1;
    private ArrayList<PhotoClasslyData> photoClasslyDatas = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts true and is set false by the first global-layout callback, so only that callback
     * pushes index into the strip; listeners added by later reloads find it false and do nothing.
     */
    private boolean isOver = true;
    private PhotoAsyPost photoAsyPost = new PhotoAsyPost(new AsyCallBack<PhotoModel>() {
        @Override
        public void onStart(int what) throws Exception {
            super.onStart(what);
            // The loading overlay and its gif stay up until initVP hides the overlay and clears
            // the Glide request.
            photo_fragment_before.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.load_gray).asGif().into(photo_fragment_loading);
        }

        @Override
        public void onSuccess(String t, int what, PhotoModel photoModel) throws Exception {
            // A "600" code closes every activity through AppManager and opens the login screen
            // instead of showing data.
            if (photoModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                // Clearing before addAll makes a reload replace the categories rather than append
                // to them.
                photoClasslyDatas.clear();
                photoClasslyDatas.addAll(photoModel.module);
                // A new listener is added on every successful load and none is removed, so they
                // pile up; isOver keeps all but the first inert.
                photo_recy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //加此判断以防其他动作也会触发其中的onChange
                        if (isOver) {
                            photoRecyAdapter.setIndex(index);
                            isOver = false;
                        }
                    }
                });
                // The strip is refilled before the pager is rebuilt; the pager's scroll listener
                // reads photoClasslyDatas.size() for its modulo.
                setClasslyAdapter();
                initVP();
            }
        }

        @Override
        public void onFail(String t, int what) throws Exception {
            UtilToast.show(t);
        }
    });
    /**
     * Title-bar scale delivered with "scorll" messages; 1 means full size, and changeTitle hides
     * the side buttons below 0.99.
     */
    private float scale = 1f;
    private Intent intent;
    private FenxiangPopWindow fenxiang;
    /**
     * Both fields are static, so every instance of this fragment shares them; the share listener
     * and onResume read them after the share returns.
     */
    private static int shareType;
    private static String picId;
    /**
     * Decrypted image URL of the item whose share button was tapped; it replaces the share-info
     * image when isItem is true.
     */
    private String shareImg;
    private static final String TAG = "PhotoFragment:";
    /**
     * True for a share started from a content item, false for one started from the side popup.
     */
    private boolean isItem;
    private ShareInfoData shareInfoData;
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String t, int what, ShareInfoModel shareInfoModel) throws Exception {
            if (shareInfoModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                shareInfoData = null;
                shareInfoData = shareInfoModel.row;
                // The server's URL is decrypted first and then overridden for item shares, so an
                // item share carries that item's own picture.
                shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
                if (isItem) {
                    shareInfoData.picurl = shareImg;
                }
                // The image is loaded as a Bitmap so it can be cropped before the share content is
                // built.
                Glide.with(getActivity()).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap = resource;
                        // The image is cropped to a centred square of the shorter side. For 600
                        // wide by 800 tall, h=800 and w=600, so it takes a 600x600 square starting
                        // 100 px down.
                        int h = bitmap.getHeight();
                        int w = bitmap.getWidth();
                        if (h > w) {
                            // createBitmap takes (source, x, y, width, height); a square image (h
                            // equal to w) skips both branches and is used unchanged.
                            bitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
                        } else if (h < w) {
                            bitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
                        }
                        // The anonymous subclass stores the platform the user picks in the static
                        // shareType, which doComplete later turns into a label.
                        OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bitmap), getContext(), shareListenter) {
                            @Override
                            public void doIt(int shareType) {
                                PhotoFragment.shareType = shareType;
                            }
                        };
                        fenxiang = new FenxiangPopWindow(getContext(), onCLickForFenXiang);
                        // popupType stops a second share popup opening while one is showing; it is
                        // set true once the popup is shown.
                        if (!fenxiang.popupType) {
                            fenxiang.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            fenxiang.popupType = true;
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(String t, int what) throws Exception {
            UtilToast.show(t);
        }
    });
    /**
     * One class routes every event by its message string; separate instances go to the strip
     * adapter, to each page and to the side popup. The string is first mapped to whatType, and an
     * unknown string gives -1, which no case handles.
     */
    private class OnClickInPhoto implements OnTriggerListenInView {

        @Override
        public void getPositon(int pos, String msg, Object object) {
            int whatType;
            switch (msg) {
                case "scorll":
                    whatType = 0;
                    break;
                case "pop":
                    whatType = 1;
                    break;
                case "classly":
                    whatType = 2;
                    break;
                case "content":
                    whatType = 3;
                    break;
                case "share":
                    whatType = 4;
                    break;
                case "head":
                    whatType = 5;
                    break;
                default:
                    whatType = -1;
            }
            switch (whatType) {
                case 0:
                    // object must be a Float here; the cast throws ClassCastException for any
                    // other type and NullPointerException for null.
                    scale = (float) object;
                    changeTitle();
                    break;
                case 1:
                    // Unmatched strings keep type at -1, and "reLogin" maps to 0, but neither
                    // value has a case below, so both do nothing.
                    int type = -1;
                    switch (object.toString()) {
                        case "reLogin":
                            type = 0;
                            break;
                        case "login":
                            type = 1;
                            break;
                        case "vip":
                            type = 2;
                            break;
                        case "task":
                            type = 3;
                            break;
                        case "recommend":
                            type = 4;
                            break;
                        case "msg":
                            type = 5;
                            break;
                        case "share":
                            type = 6;
                            break;
                        case "buy":
                            type = 7;
                            break;
                    }
                    switch (type) {
                        case 1:
                            startVerifyActivity(LoginActivity.class);
                            break;
                        case 2:
                            startVerifyActivity(RechargeActivity.class);
                            break;
                        case 3:
                            startVerifyActivity(TaskActivity.class);
                            break;
                        case 4:
                            intent = new Intent();
                            // Prefixing "" turns the tuijian value into the String extra the
                            // recommend screen receives.
                            intent.putExtra("id", "" + homeLeftPop.personalData.tuijian);
                            startVerifyActivity(RecommendDailyActivity.class, intent);
                            break;
                        case 5:
                            startVerifyActivity(MessageActivity.class);
                            break;
                        case 6:
                            // isItem false keeps the image URL that comes back with the share
                            // info.
                            isItem = false;
                            if (!Util.getInstense().checkLogin()) {
                                UtilToast.show("需要先登录哦");
                                break;
                            }
                            // "-1" marks a share with no particular picture; doComplete parses it
                            // into picId -1, and onResume skips the parse for it.
                            picId = "-1";
                            App.prAccess.savePicId(picId);
                            shareInfoAsyPost.execute(false);
                            break;
                        case 7:
                            intent = new Intent();
                            intent.putExtra("type", "isBuy");
                            intent.putExtra("title", "已购买的");
                            startVerifyActivity(IsBuyActivity.class, intent);
                            break;
                    }
                    break;
                case 2:
                    // A strip tap moves the pager, and the pager's onPageScrolled then updates the
                    // strip highlight and scrolls the strip.
                    index = pos;
                    photo_vp.setCurrentItem(index);
                    break;
                case 3:
                    intent = new Intent();
                    // The "content", "share" and "head" messages all require object to be a
                    // FeaturedData.
                    intent.putExtra("id", "" + ((FeaturedData) object).id);
                    startVerifyActivity(PicActivity.class, intent);
                    break;
                case 4:
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("需要先登录哦");
                        break;
                    }
                    isItem = true;
                    try {
                        // The item's URL is decrypted here and only used later, when the share
                        // info arrives, because isItem is true.
                        shareImg = Util.getInstense().decrypt(((FeaturedData) object).picurl);
                        Log.e("getPositon: ", shareImg);
                        picId = "" + ((FeaturedData) object).id;
                        App.prAccess.savePicId(picId);
                        // The token is reloaded from storage right before the share-info request
                        // is sent.
                        shareInfoAsyPost.token = App.prAccess.readToken();
                        shareInfoAsyPost.execute(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    intent = new Intent();
                    intent.putExtra("modelId", "" + ((FeaturedData) object).sessionId);
                    intent.putExtra("from", "first");
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
            }
        }
    }

    /**
     * Reports a finished share to the server; doComplete and onResume set sessionId, share_type
     * and picId before calling execute.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String t, int what, IntModel intModel) throws Exception {
            if (intModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(t);
            }
        }

        @Override
        public void onFail(String t, int what) throws Exception {
            UtilToast.show(t);
        }
    });
    /**
     * Resizes and rescales the title bar as the content scrolls. With height 100 and scale 0.5,
     * the layout height becomes 50 and the view is also drawn at half size.
     */
    private void changeTitle() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photo_title_click.getLayoutParams();
        layoutParams.height = (int) (height * scale);
        photo_title_click.setLayoutParams(layoutParams);
        if (scale > 0.99) {
            photo_left_click.setVisibility(View.VISIBLE);
            photo_right_click.setVisibility(View.VISIBLE);
        } else {
            photo_left_click.setVisibility(View.GONE);
            photo_right_click.setVisibility(View.GONE);
        }
        photo_title_click.setScaleY(1f * scale);
        photo_title_click.setScaleX(1f * scale);

    }

    /**
     * Builds one page per category from its id and title, and sets up a fresh adapter on every
     * load. Each call adds another page-change listener without removing the earlier ones.
     */
    private void initVP() {
        fragments.clear();
        for (int i = 0; i < photoClasslyDatas.size(); i++) {
            PhotoVPItem photoVPItem = new PhotoVPItem(getContext(), new OnClickInPhoto(), photoClasslyDatas.get(i).id, photoClasslyDatas.get(i).title);
            fragments.add(photoVPItem);
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        photo_vp.setAdapter(fragmentAdapter);
        photo_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isClick) {
                    // The modulo keeps index within the category count; with 5 categories,
                    // position 7 gives index 2. onPageScrolled fires repeatedly during a swipe, so
                    // the strip is refreshed many times per swipe.
                    index = position % photoClasslyDatas.size();
                    photoRecyAdapter.setIndex(index);
                    photoRecyAdapter.notifyDataSetChanged();
                    PhotoFragment.this.photo_recy.smoothScrollToPosition(index);
                    isClick = false;

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The loading overlay is hidden only once the pager has its new adapter.
        photo_fragment_before.setVisibility(View.GONE);
        Glide.clear(photo_fragment_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup order matters because initClass creates photoRecyAdapter, which photoAsyPost's
        // success callback uses. An exception is printed and swallowed, and any setup steps after
        // it do not run.
        try {
            initWBShare();
            initTitle();
            initClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClass() {
        classlyManager = new LinearLayoutManager(getActivity());
        classlyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_recy.setLayoutManager(classlyManager);
        // The adapter gets this fragment and its own listener instance, which it uses to report
        // "classly" taps.
        photoRecyAdapter = new PhotoRecyAdapter(this, new OnClickInPhoto());
        photoRecyAdapter.setIndex(index);
        photo_recy.setAdapter(photoRecyAdapter);
    }

    private void initTitle() {
        ViewGroup.LayoutParams layoutParams = status_back.getLayoutParams();
        // status_back is set to the status-bar height so the title bar sits just below the status
        // bar.
        layoutParams.height = StautBarUtils.getInstense().getStatusBarHeight(getActivity().getBaseContext());
        status_back.setLayoutParams(layoutParams);
        photo_left_img1.setImageResource(R.mipmap.cebianlan);
        photo_left_img2.setVisibility(View.GONE);
        photo_right_img.setImageResource(R.mipmap.sousuo);
        // The side popup reports its menu choices through the "pop" message, with the choice name
        // as object.
        homeLeftPop = new HomeLeftPop(getContext(), new OnClickInPhoto());
        setHomeTitleClick();
    }

    private void initWBShare() {
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
    }

    private void setClasslyAdapter() {
        // The adapter is emptied and notified before the new list is added, so stale rows are not
        // kept.
        photoRecyAdapter.clear();
        photoRecyAdapter.notifyDataSetChanged();
        photoRecyAdapter.addList(photoClasslyDatas);
    }

    private void setHomeTitleClick() {
        photo_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupType stops the side popup opening twice; it is set true as soon as the
                // popup is shown.
                if (!homeLeftPop.popupType) {
                    homeLeftPop.setAnimationStyle(R.style.AnimationFade);
                    homeLeftPop.showAsDropDown(photo_title);
                    homeLeftPop.popupType = true;
                }
            }
        });
        photo_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(SearchActivity.class);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the categories are reloaded from page 1.
        if (!hidden) {
            pageNum = 1;
            photoAsyPost.page = pageNum;
            photoAsyPost.execute(false);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.photo_fragment_layout;
    }

    /**
     * Weibo share handler, created and registered for this activity in initWBShare.
     */
    private WbShareHandler shareHandler;

    //分享结果回调，成功后上报分享记录
    public IUiListener shareListenter = new IUiListener() {

        @Override
        public void onCancel() {
            UtilToast.show("分享取消");
        }

        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "onComplete: ");
            // A null response and an empty JSON object are both shown as a failed share, and
            // nothing is reported for them.
            if (response == null) {
                UtilToast.show("分享失败");
                return;
            }
            JSONObject obj = (JSONObject) response;
            if (obj != null && obj.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete(obj);
        }

        // Maps the static shareType to the label the server expects: both WeChat targets give
        // "微信", both QQ targets give "qq", and any other value leaves the label empty. The share
        // is then reported with the stored user id.
        public void doComplete(JSONObject values) {
            String type = "";
            switch (shareType) {
                case R.integer.PYQ_SHARE:
                case R.integer.WX_SHARE:
                    type = "微信";
                    break;
                case R.integer.WB_SHARE:
                    type = "微博";
                    break;
                case R.integer.QQ_SHARE:
                case R.integer.QZONE_SHARE:
                    type = "qq";
                    break;
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            // picId must hold a number; the side-popup path stores "-1", which becomes -1 here.
            shareAsyPost.picId = Integer.parseInt(picId);
            shareAsyPost.execute(false);
        }

        @Override
        public void onError(UiError e) {
            UtilToast.show("分享失败");
        }
    };

    @Override
    public void onResume() {
        // 在这里面分享微博
        super.onResume();
        // App.isShare signals a Weibo share; the share is reported when the fragment resumes and
        // the flag is cleared so it is sent once.
        if (App.isShare) {
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            // When picId is "-1", shareAsyPost.picId is left at whatever value it already had.
            if (!picId.equals("-1") && picId != null) {
                shareAsyPost.picId = Integer.parseInt(picId);
            }
            shareAsyPost.execute(false);
            App.isShare = false;
        }
    }
}
