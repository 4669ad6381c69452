/*
 * Shows one photo category's feed as a horizontal tab strip over a ViewPager with one PhotoVPItem
 * page per category, then handles clicks and sharing from those pages. onAsyLayoutInit shows a
 * loading GIF and posts the category request; its success callback fills the tab adapter, builds
 * the pages, opens the category whose id came in the intent and hides the loader. Tab and page
 * clicks all arrive in OnClickInPhoto. A share click fetches share info, crops the picture to a
 * square and opens the share popup. The static shareType, picId, shareListenter and shareAsyPost
 * then report a finished share, either from the Tencent result callback or from onResume when
 * App.isShare is set.
 */
package com.daldato.ciyuanxiu.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.PhotoAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.model.PhotoModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoActivity extends BaseActivity {
    private static final String TAG = "PhotoActivity:";

    /**
     * 界面控件
     */
    @BoundView(R.id.photo_left_click)
    private LinearLayout photo_left_click;//返回按钮
    @BoundView(R.id.status_back)
    private LinearLayout status_back;
    @BoundView(R.id.photo_left_img1)
    private ImageView photo_left_img1;
    @BoundView(R.id.photo_left_img2)
    private ImageView photo_left_img2;
    @BoundView(R.id.photo_recy)
    private RecyclerView photo_recy;
    @BoundView(R.id.photo_vp)
    private ViewPager photo_vp;
    @BoundView(R.id.photo_fragment_before)
    private LinearLayout photo_fragment_before;
    @BoundView(R.id.photo_fragment_loading)
    private ImageView photo_fragment_loading;


    private Intent intent;
    public LinearLayoutManager classlyManager;//横向线性管理器

    private PhotoRecyAdapter photoRecyAdapter;
    /**
     * Position of the highlighted category; the request callback and page scrolling both write it,
     * and it is pushed into photoRecyAdapter.
     */
    private int index = 0;   //点击tab的索引
    /**
     * Category id string taken from the intent extra "id" and matched against each category's id
     * to pick the starting page.
     */
    public String select = "";

    private int pageNum=1;

    private ArrayList<PhotoClasslyData> photoClasslyDatas = new ArrayList<>(); //分类数据源

    private ArrayList<Fragment> fragments = new ArrayList<>();//分类界面fragment数据源
    /**
     * Static because the static shareListenter reads it; the popup's doIt callback writes the
     * chosen share type here before the share runs.
     */
    private static int shareType=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.photo_fragment_layout);

    }

    /**
     * 二次初始化界面和数据显示
     */
    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The loading overlay stays visible until initVP hides it, so it also stays if the
        // category request fails.
        photo_fragment_before.setVisibility(View.VISIBLE);
        Glide.with(PhotoActivity.this).load(R.drawable.load_gray).asGif().into(photo_fragment_loading);
        select = getIntent().getStringExtra("id");

        // Integer.parseInt throws NumberFormatException when the extra is absent (null) or not
        // numeric, so the caller must pass a numeric "id".
        photoAsyPost.id=Integer.parseInt(select);
        photoAsyPost.page=pageNum;
        photoAsyPost.token= App.prAccess.readToken();
        // The success callback uses photoRecyAdapter, which initClass creates on the next line, so
        // the adapter exists only if the callback arrives after this method returns.
        photoAsyPost.execute(false);

        initClass();
        initTitle();

    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        // Sizes the status_back spacer to the status bar height so the title row sits below the
        // system status bar.
        ViewGroup.LayoutParams layoutParams = status_back.getLayoutParams();
        int height = StautBarUtils.getInstense().getStatusBarHeight(getBaseContext());
        layoutParams.height = height;
        status_back.setLayoutParams(layoutParams);

        photo_left_img2.setImageResource(R.mipmap.top_return);
        photo_left_img1.setVisibility(View.GONE);
        setHomeTitleClick();
    }

    /**
     * 初始化分类
     */
    private void initClass() {
        classlyManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        classlyManager.setAutoMeasureEnabled(true);
        photo_recy.setLayoutManager(classlyManager);
        photoRecyAdapter = new PhotoRecyAdapter(this, new OnClickInPhoto());
        photo_recy.setAdapter(photoRecyAdapter);
    }

    /**
     * 设置分类数据
     */
    private void setClasslyAdapter() {
        // Notifying between clear and addList makes the RecyclerView drop the old tabs before the
        // new list is added.
        photoRecyAdapter.clear();
        photoRecyAdapter.notifyDataSetChanged();
        photoRecyAdapter.addList(photoClasslyDatas);
    }

    /**
     * 分类界面点击事件
     */
    private class OnClickInPhoto implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String name, Object data) {
            // The names are the action strings the holders send: "content", "share" and "head"
            // come from PhotoContentView cards, "classly" from a PhotoClasslyView tab.
            switch (name) {
                case "content":
                    intent = new Intent();
                    intent.putExtra("id",""+((FeaturedData)data).id);
                    startVerifyActivity(PicActivity.class,intent);
                    break;
                case "share":
                    // A logged-out user gets a toast and no share-info request is sent.
                    if (!Util.getInstense().checkLogin()){
                        UtilToast.show("请先登录");
                        return;
                    }
                    // Any exception from decrypting the picture URL is printed and that share
                    // click is dropped.
                    try {
                        // The decrypted URL is kept in shareImg and the id in the static picId so
                        // that later share callbacks can use them.
                        shareImg = Util.getInstense().decrypt(((FeaturedData)data).picurl);
                        picId=""+((FeaturedData)data).id;
                        shareInfoAsyPost.token = App.prAccess.readToken();
                        shareInfoAsyPost.execute(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "head":
                    intent=new Intent();
                    intent.putExtra("modelId",""+((FeaturedData)data).sessionId);
                    intent.putExtra("from","first");
                    startVerifyActivity(ModelHomeActivity.class,intent);
                    break;
                case "classly":
                    index = position;
                    // Only the page is switched here; onPageScrolled then moves the tab highlight
                    // to match.
                    photo_vp.setCurrentItem(index);
                    break;
            }
        }
    }

    /**
     * viewpager联动
     */
    private void initVP() {
        // Cleared first so a repeated successful request rebuilds the pages instead of adding to
        // them.
        fragments.clear();
        for (int i = 0; i < photoClasslyDatas.size(); i++) {
            PhotoVPItem fragment = new PhotoVPItem(context,new OnClickInPhoto(),photoClasslyDatas.get(i).id,photoClasslyDatas.get(i).title);
            fragments.add(fragment);
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        photo_vp.setAdapter(fragmentAdapter);
        photo_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The modulo divides by the category count, so it needs a non-empty list. With 5
                // categories, position 7 gives index 2. It runs on every scroll frame, so the
                // highlight follows the page under the finger.
                index = position % photoClasslyDatas.size();
                photoRecyAdapter.setIndex(index);
                photoRecyAdapter.notifyDataSetChanged();
                photo_recy.smoothScrollToPosition(index);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the page found by the id match in the request callback; with no match it is the
        // earlier index, 0 at first.
        photo_vp.setCurrentItem(index);
        photo_fragment_before.setVisibility(View.GONE);
        Glide.clear(photo_fragment_loading);
    }


    /**
     * 返回
     */
    private void setHomeTitleClick() {
        photo_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求分类列表数据
     */
    private PhotoAsyPost photoAsyPost = new PhotoAsyPost(new AsyCallBack<PhotoModel>() {
        @Override
        public void onSuccess(String toast, int enumType, PhotoModel model) throws Exception {
            // The response list replaces the field, and the loop keeps the last category whose id
            // equals select.
            photoClasslyDatas.clear();
            photoClasslyDatas = model.module;
            if (select != null&&!select.equals("")) {
                for (int i = 0; i < photoClasslyDatas.size(); i++) {
                    if (select.equals(""+photoClasslyDatas.get(i).id)) index = i;
                }
            }
            setClasslyAdapter();
            initVP();
        }

        @Override
        public void onFail(String toast, int enumType) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int enumType) throws Exception {

        }
    });
    /**
     * 获取分享信息
     */
    private static String picId;
    /**
     * On success the share info is completed with the picture chosen at the click, then the
     * picture is loaded as a Bitmap to build the share content.
     */
    public ShareInfoAsyPost shareInfoAsyPost=new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int enumType, ShareInfoModel model) throws Exception {
            shareInfoData=null;
            shareInfoData=model.row;
            // Overwrites the server's picurl with the decrypted URL taken from the clicked card.
            shareInfoData.picurl=shareImg;
            Glide.with(PhotoActivity.this).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int hei = resource.getHeight();
                    int wi = resource.getWidth();
                    // Crops the longer side to a centred square. For width 600 and height 800,
                    // rows 100 to 699 are kept, giving 600x600. A square image is left unchanged.
                    if (hei>wi){
                        resource=Bitmap.createBitmap(resource,0,(hei-wi)/2,wi,wi);
                    }else if(hei<wi){
                        resource=Bitmap.createBitmap(resource,(wi-hei)/2,0,hei,hei);
                    }
                    OnCLickForFenXiang fenxiangListener =new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, resource),context,shareListenter) {
                        @Override
                        public void doIt(int type) {
                            // Stores the selected share type so doComplete can label the share
                            // later.
                            shareType=type;
                        }
                    };
                    fenxiang=new FenxiangPopWindow(context, fenxiangListener);
                    // The popup is shown only while its popupType flag is false, and the flag is
                    // set once it is shown.
                    if (!fenxiang.popupType) {
                        fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        fenxiang.popupType=true;
                    }
                }
            });
        }
        @Override
        public void onFail(String toast, int enumType) throws Exception {
            UtilToast.show(toast);
        }
    });
    private String shareImg;
    private ShareInfoData shareInfoData;
    private FenxiangPopWindow fenxiang;

    /**
     * 分享监听
     */
    public static IUiListener shareListenter=new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null result and an empty JSON object both count as a failure; only a non-empty
            // response is reported to the server.
            if (o==null){
                UtilToast.show("分享失败");
                return;
            }
            JSONObject response = (JSONObject) o;
            if (response != null &&response.length() == 0){
                UtilToast.show("分享失败");
                return;
            }else {
                doComplete((JSONObject)o);
            }

        }
        public void doComplete(JSONObject values) {
            String type="";
            // Maps the stored share type to the label sent to the server; an unmatched type leaves
            // the label empty.
            switch (shareType){
                case R.integer.QQ_SHARE:
                    type="qq";
                    break;
                case R.integer.QZONE_SHARE:
                    type="qq";
                    break;
                case R.integer.PYQ_SHARE:
                    type="微信";
                    break;
                case  R.integer.WX_SHARE:
                    type="微信";
                    break;
                case R.integer.WB_SHARE:
                    type="微博";
                    break;
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            shareAsyPost.token = App.prAccess.readToken();
            // picId comes from the last share click; parseInt throws if no click has set it.
            shareAsyPost.picId=Integer.parseInt(picId);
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
     * 分享成功接口
     */
    public static ShareAsyPost shareAsyPost=new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int enumType, IntModel model) throws Exception {
            UtilToast.show(toast);
        }
        @Override
        public void onFail(String toast, int enumType) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享结果回调
        if(requestCode== Constants.REQUEST_QQ_SHARE){
            // Hands the QQ share result to the Tencent SDK, which then calls shareListenter's
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.isShare marks a pending share; it is reported once with a fixed type label and the
        // flag is reset so the next resume does not report it again. A null picId or "-1" leaves
        // shareAsyPost.picId at its previous value.
        if (App.isShare){
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.share_type = "微博";
            if (picId!=null&&!picId.equals("-1"))shareAsyPost.picId=Integer.parseInt(picId);
            shareAsyPost.execute(false);
            App.isShare=false;
        }
    }
}
