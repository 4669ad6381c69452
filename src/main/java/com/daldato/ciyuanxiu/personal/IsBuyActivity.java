/*
 * Shows one paged content list whose data source is picked by the "type" intent extra, with a
 * strip of two category tabs above a two-column grid list and a one-column video list. initTitle
 * reads the extras first, because initClassData, initContentData and doExecute all depend on
 * pageType and classlyIndex. doExecute sets pageNum from doType and sends the request for the
 * current page type. Each reply merges its rows into featuredDatas, ends the pull state, toggles
 * load-more and refills the adapters through setIsBuyAdapter. Item clicks come back through
 * OnClickInIsBuy, which opens detail screens, deletes a collection entry and reloads, or fetches
 * share info to open the share popup; share results are reported through shareAsyPost.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.CollectionAsyPost;
import com.daldato.ciyuanxiu.conn.DeleteCollectionAsyPost;
import com.daldato.ciyuanxiu.conn.HotModelAsyPost;
import com.daldato.ciyuanxiu.conn.IsBuyAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.conn.VIPAsyPost;
import com.daldato.ciyuanxiu.isbuy.IsBuyClasslyAdapter;
import com.daldato.ciyuanxiu.isbuy.IsBuyContentAdapter;
import com.daldato.ciyuanxiu.isbuy.IsBuyVideoAdapter;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.HotModelModel;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.VIPModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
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

/**
 * The request callbacks read doType, pageNum, classlyIndex and featuredDatas when the reply
 * arrives, not when the request was sent, so a reply's effect depends on those fields at reply
 * time.
 */
public class IsBuyActivity extends BaseActivity {

    private static final String TAG= "IsBuyActivity:";

    /**
     * 内容选项集合
     */
    private ArrayList<PhotoClasslyData> classlyDatas=new ArrayList<PhotoClasslyData>();

    /**
     * 私照list集合
     */
    private ArrayList<FeaturedData> featuredDatas=new ArrayList<FeaturedData>();

    /**
     * Scratch holder used only by initClassData; each tab gets a fresh instance, so the two list
     * entries are distinct objects.
     */
    private PhotoClasslyData photoClasslyData;

    private LinearLayoutManager linearLayoutManager;

    private IsBuyClasslyAdapter isBuyClasslyAdapter;

    private IsBuyContentAdapter isBuyContentAdapter;

    private IsBuyVideoAdapter isBuyVideoAdapter;

    /**
     * 是否显示取消收藏
     */
    private boolean isShow=true;

    /**
     * Assigned twice in initContentData: first to the tab strip, with one column per category,
     * then to the two-column content grid, which is the manager the field finally holds.
     */
    private GridLayoutManager gridManager; // 定义一个Gridview布局管理器
    @BoundView(R.id.isbuy_recy)
    private RecyclerView isbuy_recy;
    @BoundView(R.id.isbuy_video_xrecy)
    private XRecyclerView isbuy_video_xrecy;
    @BoundView(R.id.isbuy_xrecy)
    private XRecyclerView isbuy_xrecy;
    @BoundView(R.id.isbuy_nodata_view)
    private LinearLayout isbuy_nodata_view;
    @BoundView(R.id.isbuy_fragment_before)
    private LinearLayout isbuy_fragment_before;
    @BoundView(R.id.isbuy_fragment_loading)
    private ImageView isbuy_fragment_loading;


    /**
     * 具体界面类型
     */
    private String pageType="";

    /**
     * 标题名
     */
    private String title="";


    /**
     *选项下标
     */

    private int classlyIndex =0;

    /**
     * 页码
     */
    private int pageNum=1;

    /**
     * true:执行下拉刷新
     * false:执行上拉加载
     */

    private boolean doType=true;

    /**
     * Ends whichever action doType says is running, on both lists at once. After a load-more it
     * puts doType back to true, so anything that runs later without setting doType is handled as a
     * refresh.
     */
    private void xrecyController(){
        if (doType){
            isbuy_xrecy.refreshComplete();
            isbuy_video_xrecy.refreshComplete();
        }else {
            isbuy_xrecy.loadMoreComplete();
            isbuy_video_xrecy.loadMoreComplete();
            doType=true;
        }
    }

    /**
     * pageNum already holds the page that was just requested. For example, pageNum 3 with
     * totalPage 3 disables load-more, and pageNum 2 with totalPage 3 enables it. A totalPage of 0
     * also disables it, because pageNum starts at 1.
     */
    private void loadMoreController(int totalPage){
        if (pageNum>= totalPage){
            // 设置不能在上拉加载
            isbuy_xrecy.setLoadingMoreEnabled(false);
            isbuy_video_xrecy.setLoadingMoreEnabled(false);
        }else {
            // 设置可以上拉加载
            isbuy_video_xrecy.setLoadingMoreEnabled(true);
            isbuy_xrecy.setLoadingMoreEnabled(true);
        }
    }

    /**
     * Serves the "model" page. Its reply title replaces the title taken from the intent, and its
     * rows are read from the rows field.
     */
    private HotModelAsyPost hotModelAsyPost =new HotModelAsyPost(new AsyCallBack<HotModelModel>() {
        @Override
        public void onSuccess(String toast, int type, HotModelModel modle) throws Exception {
            // A response code of "600" exits the app through AppManager and opens LoginActivity
            // instead of showing any data; every callback in this class handles that code the same
            // way.
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                title=modle.title;
                // A refresh (doType true) replaces the list with page 1, while a load-more appends
                // the new page to the rows already shown.
                if (doType){
                    featuredDatas.clear();
                    featuredDatas.addAll(modle.rows);
                }else {
                    featuredDatas.addAll(modle.rows);
                }
                // The pull state is ended before setIsBuyAdapter rebuilds the adapters.
                // loadMoreController reads pageNum, which doExecute set before the request went
                // out.
                xrecyController();
                loadMoreController(modle.getTotalPage());
                /**
                 * 设置标题数据
                 */
                setTitleName(title);
                /**
                 * 设置内容数据
                 */
                setIsBuyAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            if (!doType){
                pageNum--;
            }
            xrecyController();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after both success and failure, but it ends only the grid list's refresh state.
            isbuy_xrecy.refreshComplete();
        }
    });

    /**
     * Shared by the "vip" and "free" pages, which differ only in the moduleId that doExecute sets,
     * 5 or 6.
     */
    private VIPAsyPost vipAsyPost=new VIPAsyPost(new AsyCallBack<VIPModel>() {
        @Override
        public void onSuccess(String toast, int type, VIPModel modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                title=modle.title;
                if (doType){
                    featuredDatas.clear();
                    featuredDatas.addAll(modle.rows);
                }else {
                    featuredDatas.addAll(modle.rows);
                }
                xrecyController();
                loadMoreController(modle.getTotalPage());
                /**
                 * 设置标题数据
                 */
                setTitleName(title);
                /**
                 * 设置内容数据
                 */
                setIsBuyAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed load-more steps pageNum back, so the next one asks for the same page again;
            // xrecyController ends the refresh or load-more on both lists.
            if (!doType){
                pageNum--;
            }
            xrecyController();
        }

    });

    /**
     * Reads its rows from the row field and leaves title alone, so the page keeps the title passed
     * in the intent.
     */
    private IsBuyAsyPost isBuyAsyPost=new IsBuyAsyPost(new AsyCallBack<VIPModel>() {
        @Override
        public void onSuccess(String toast, int type, VIPModel modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                if (doType){
                    featuredDatas.clear();
                    featuredDatas.addAll(modle.row);
                }else {
                    featuredDatas.addAll(modle.row);
                }
                xrecyController();
                loadMoreController(modle.getTotalPage());
                /**
                 * 设置标题数据
                 */
                setTitleName(title);
                /**
                 * 设置内容数据
                 */
                setIsBuyAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            if (!doType){
                pageNum--;
            }
            xrecyController();
        }

    });

    private CollectionAsyPost collectionAsyPost=new CollectionAsyPost(new AsyCallBack<VIPModel>() {
        @Override
        public void onSuccess(String toast, int type, VIPModel  modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // Picks which list is visible: the second tab (classlyIndex 1) on a page whose
                // type is not "model" shows the video list, and every other case shows the grid.
                if (classlyIndex==1 && !pageType.equals("model")){
                    isbuy_video_xrecy.setVisibility(View.VISIBLE);
                    isbuy_xrecy.setVisibility(View.GONE);
                }else {
                    isbuy_video_xrecy.setVisibility(View.GONE);
                    isbuy_xrecy.setVisibility(View.VISIBLE);
                }
                if (doType){
                    featuredDatas.clear();
                    featuredDatas.addAll(modle.row);
                }else {
                    featuredDatas.addAll(modle.row);
                }
                xrecyController();
                loadMoreController(modle.getTotalPage());
                /**
                 * 设置标题数据
                 */
                setTitleName(title);
                /**
                 * 设置内容数据
                 */
                setIsBuyAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            if (!doType){
                pageNum--;
            }
            xrecyController();
        }

    });

    /**
     * 取消收藏，成功后重新加载收藏列表
     */
    private DeleteCollectionAsyPost deleteCollectionAsyPost=new DeleteCollectionAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // The "collection" click set pageNum to 1 before the delete was sent, so this
                // reloads page 1. Whether the reply replaces or appends featuredDatas depends on
                // doType when it arrives.
                UtilToast.show(toast);
                collectionAsyPost.sessionId = App.prAccess.readUserId();
                collectionAsyPost.type=classlyIndex +1;
                collectionAsyPost.token = App.prAccess.readToken();
                collectionAsyPost.page=pageNum;
                collectionAsyPost.execute(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

    });

    /**
     * Each adapter gets its own instance, and the "from" string picks the action. Every case
     * except "classly" casts item to FeaturedData, so adapters must pass a FeaturedData for those
     * cases.
     */
    private class OnClickInIsBuy implements OnTriggerListenInView{

        /**
         * Reused across clicks; every case that opens a screen assigns a new Intent first.
         */
        Intent intent;

        @Override
        public void getPositon(int position, String from, Object item) {
            // Records the chosen tab and redraws the strip with it highlighted; the switch below
            // then reloads page 1 for that tab.
            if (from.equals("classly")) {
                classlyIndex = position;
                isBuyClasslyAdapter.setIndex(classlyIndex);
                isBuyClasslyAdapter.notifyDataSetChanged();
            }
            switch (from){
                case "classly":
                    doType=true;
                    doExecute();
                    break;
                case "feathred":
                    // On model pages a content item opens the model home by its sessionId; on any
                    // other page it opens PicActivity with the item id.
                    if (pageType.equals("model")){
                        intent=new Intent();
                        intent.putExtra("modelId", "" + ((FeaturedData) item).sessionId);
                        intent.putExtra("from", "first");
                        intent.putExtra("from", "first");
                        startVerifyActivity(ModelHomeActivity.class,intent);
                    }else {
                        intent = new Intent();
                        intent.putExtra("id", "" + ((FeaturedData) item).id);
                        startVerifyActivity(PicActivity.class, intent);
                    }
                    break;
                case "movie":
                    intent = new Intent();
                    intent.putExtra("id", "" + ((FeaturedData) item).id);
                    startVerifyActivity(MoiveContentActivity.class, intent);
                    break;
                case "head":
                    intent = new Intent();
                    intent.putExtra("modelId", "" + ((FeaturedData) item).sessionId);
                    intent.putExtra("from", "first");
                    intent.putExtra("from", "first");
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
                case "collection":
                    // Needs a login. pageNum is reset to 1 so that the reload after a successful
                    // delete fetches the first page.
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("请先登录");
                        return;
                    }
                    pageNum=1;
                    deleteCollectionAsyPost.sessionId = App.prAccess.readUserId();
                    deleteCollectionAsyPost.id= ((FeaturedData) item).id;
                    deleteCollectionAsyPost.token = App.prAccess.readToken();
                    deleteCollectionAsyPost.execute(false);
                    break;
                case "share":
                    try {
                        /**
                         * 模特页的第一个分类用facePic作为分享图片
                         */
                        if ("model".equals(pageType)&&classlyIndex==0) {
                            picUrl= Util.getInstense().decrypt(((FeaturedData) item).facePic);
                        }else {
                            picUrl = Util.getInstense().decrypt(((FeaturedData) item).picurl);
                        }
                        picId=""+((FeaturedData) item).id;
                        App.prAccess.savePicId(picId);
                        shareInfoAsyPost.token=App.prAccess.readToken();
                        shareInfoAsyPost.execute(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Layout inflation goes through setContentViewAsy; all view setup is done in onAsyLayoutInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.isbuy_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // The order matters: initTitle sets pageType and classlyIndex, initClassData builds the
        // tabs from pageType, and initContentData sizes the tab grid from them. doExecute then
        // loads page 1, because doType starts as true. Any exception is only printed, which leaves
        // the loading overlay on screen.
        try {
        /*初始化标题*/
            initTitle();
        /*初始化分类数据*/
            initClassData();
        /*初始化内容界面数据*/
            initContentData();
            /**
             * 执行网络请求
             */
            doExecute();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initContentData() {
        // The column count equals the number of tabs, two, so both tabs sit in a single row.
        gridManager = new GridLayoutManager(this,classlyDatas.size());
        isbuy_recy.setLayoutManager(gridManager);
        isBuyClasslyAdapter=new IsBuyClasslyAdapter(context,new OnClickInIsBuy());
        isBuyClasslyAdapter.setIndex(classlyIndex);
        isbuy_recy.setAdapter(isBuyClasslyAdapter);

        gridManager = new GridLayoutManager(context,2);
        isbuy_xrecy.setLayoutManager(gridManager);
        isBuyContentAdapter=new IsBuyContentAdapter(context,new OnClickInIsBuy(),pageType);
        isBuyContentAdapter.setShow(isShow);
        isbuy_xrecy.setAdapter(isBuyContentAdapter);


        // Both lists share the same behaviour: pull-down requests page 1, and pull-up requests the
        // next page through doExecute.
        isbuy_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doType=true;
                doExecute();
            }

            @Override
            public void onLoadMore() {
                doType=false;
                doExecute();
            }
        });


        linearLayoutManager=new LinearLayoutManager(context);
        isbuy_video_xrecy.setLayoutManager(linearLayoutManager);
        isBuyVideoAdapter=new IsBuyVideoAdapter(context,new OnClickInIsBuy(),pageType);
        isBuyVideoAdapter.setShow(isShow);
        isbuy_video_xrecy.setAdapter(isBuyVideoAdapter);

        isbuy_video_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doType=true;
                doExecute();
            }

            @Override
            public void onLoadMore() {
                doType=false;
                doExecute();
            }
        });
    }

    private void initTitle() {
        // getStringExtra returns null when an extra is absent, so a missing "type" makes the
        // equals call below throw; onAsyLayoutInit then catches and prints the exception.
        title=getIntent().getStringExtra("title");
        pageType=getIntent().getStringExtra("type");
        // isShow is true only for the "collection" page. It is passed to both content adapters,
        // which use it to show the cancel-collection control.
        if (pageType.equals("collection")){
            isShow=true;
        }else {
            isShow=false;
        }
        /**
         * 设置左侧图片
         */
        setLeftImg(R.mipmap.top_return);
        /**
         * 设置状态栏颜色
         */
        setStautBarColor(R.color.main_color);
        // Model pages start on the second tab ("最热", id 2), so their first request sends typeid 2.
        if (pageType.equals("model")){
            classlyIndex =1;
        }
        // The loading overlay stays visible until setIsBuyAdapter hides it, which only success
        // callbacks reach.
        isbuy_fragment_before.setVisibility(View.VISIBLE);
        /*加载中动画*/
        Glide.with(this)
                .load(R.drawable.load_gray)
                .asGif()
                .into(isbuy_fragment_loading);
        setTitleName(title);
        /**
         * 设置标题颜色
         */
        setTitleNameColor(ContextCompat.getColor(this,R.color.colorGray_33));
    }

    /**
     * Refresh resets pageNum to 1, and load-more increments it. For example, after page 2 a
     * load-more asks for page 3, and if that fails the callback steps pageNum back to 2. Every
     * request sends classlyIndex + 1 as its category, so tab 0 sends 1 and tab 1 sends 2.
     */
    private void doExecute() {
        if (doType){
            pageNum=1;
        }else {
            pageNum++;
        }
        switch (pageType){
            case "vip":
                    vipAsyPost.moduleId=5;
                    vipAsyPost.typeid= classlyIndex +1;
                    vipAsyPost.page=pageNum;
                    vipAsyPost.token= App.prAccess.readToken();
                    vipAsyPost.execute(false);
                break;

            case "free":
                vipAsyPost.moduleId=6;
                vipAsyPost.typeid= classlyIndex +1;
                vipAsyPost.page=pageNum;
                vipAsyPost.token= App.prAccess.readToken();
                vipAsyPost.execute(false);
                break;
            // Without a login only a toast is shown. No request is sent, so no callback follows to
            // end the pull state.
            case "isBuy":
                if (Util.getInstense().checkLogin()) {
                    isBuyAsyPost.sessionId = App.prAccess.readUserId();
                    isBuyAsyPost.type=classlyIndex +1;
                    isBuyAsyPost.token = App.prAccess.readToken();
                    isBuyAsyPost.page = pageNum;
                    isBuyAsyPost.execute(false);
                }else {
                    UtilToast.show("您还没有登录");
                }
                break;
            case "collection":
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                collectionAsyPost.sessionId = App.prAccess.readUserId();
                collectionAsyPost.type=classlyIndex +1;
                collectionAsyPost.page=pageNum;
                collectionAsyPost.token = App.prAccess.readToken();
                collectionAsyPost.execute(false);
                break;
            // No request is made for "self", so the lists and the loading overlay stay as they
            // are.
            case "self":
                break;
            case "model":
                hotModelAsyPost.typeid= classlyIndex +1;
                hotModelAsyPost.page=pageNum;
                hotModelAsyPost.token= App.prAccess.readToken();
                hotModelAsyPost.execute(false);
                break;
        }
    }

    /**
     * Adds two tabs whose ids equal their position plus one. Model pages get "最新" and "最热", and
     * other pages get "私照" and "视频". It appends to classlyDatas and is called once, from
     * onAsyLayoutInit.
     */
    private void initClassData() {
        if (pageType.equals("model")){
            photoClasslyData=new PhotoClasslyData();
            photoClasslyData.title="最新";
            photoClasslyData.id=1;
            classlyDatas.add(photoClasslyData);
            photoClasslyData=new PhotoClasslyData();
            photoClasslyData.title="最热";
            photoClasslyData.id=2;
            classlyDatas.add(photoClasslyData);
        }else {
            photoClasslyData = new PhotoClasslyData();
            photoClasslyData.title = "私照";
            photoClasslyData.id = 1;
            classlyDatas.add(photoClasslyData);
            photoClasslyData = new PhotoClasslyData();
            photoClasslyData.title = "视频";
            photoClasslyData.id = 2;
            classlyDatas.add(photoClasslyData);
        }
    }
    /**
     * 设置数据适配器
     */
    private void setIsBuyAdapter() {
        // The tab strip is rebuilt from classlyDatas after every successful reply, so the
        // highlight set by setIndex is drawn again on each refill.
        isBuyClasslyAdapter.clear();
        isBuyClasslyAdapter.notifyDataSetChanged();
        isBuyClasslyAdapter.addList(classlyDatas);

        switch (pageType){
            // Model pages put everything in the grid. An empty result adds a NoDataItem row
            // reading "暂无模特" instead of showing isbuy_nodata_view, and the video adapter is
            // emptied.
            case "model":
                isBuyContentAdapter.clear();
                isBuyContentAdapter.notifyDataSetChanged();
                if (featuredDatas.size()>0) {
                    isBuyContentAdapter.addList(featuredDatas);
                }else{
                    NoDataItem noDataItem=new NoDataItem();
                    noDataItem.string="暂无模特";
                    isBuyContentAdapter.addItem(noDataItem);
                }
                isBuyVideoAdapter.clear();
                isBuyVideoAdapter.notifyDataSetChanged();
                break;
            default:
                // On other pages, tab 0 fills the grid and tab 1 fills the video list, and the
                // other adapter is cleared so that only the current tab's rows remain. With an
                // empty result, isbuy_nodata_view is shown and both adapters stay empty.
                switch (classlyIndex) {
                    case 0:
                        isBuyContentAdapter.clear();
                        isBuyContentAdapter.notifyDataSetChanged();
                        if (featuredDatas.size() < 1) {
                            isbuy_nodata_view.setVisibility(View.VISIBLE);
                        } else {
                            isbuy_nodata_view.setVisibility(View.GONE);
                            isBuyContentAdapter.addList(featuredDatas);
                        }
                        isBuyVideoAdapter.clear();
                        isBuyVideoAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        isBuyVideoAdapter.clear();
                        isBuyVideoAdapter.notifyDataSetChanged();
                        if (featuredDatas.size() < 1) {
                            isbuy_nodata_view.setVisibility(View.VISIBLE);
                        } else {
                            isbuy_nodata_view.setVisibility(View.GONE);
                            isBuyVideoAdapter.addList(featuredDatas);
                        }
                        isBuyContentAdapter.clear();
                        isBuyContentAdapter.notifyDataSetChanged();
                        break;
                }
            break;
        }

        // The overlay is hidden and its Glide load is cleared once the first successful reply has
        // been shown.
        isbuy_fragment_before.setVisibility(View.GONE);
        Glide.clear(isbuy_fragment_loading);
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Share results of request code REQUEST_QQ_SHARE are handed to shareListenter through the SDK
     * before the base class sees the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==Constants.REQUEST_QQ_SHARE){
            Tencent.onActivityResultData(requestCode,resultCode,data,shareListenter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // App.isShare is set outside this class. The report reuses the static picId and is sent
        // once, because the flag is cleared afterwards. When picId is null or "-1", the request
        // keeps whatever picId it held before.
        if (App.isShare){
            /**
             * 微博分享成功的回调
             */
            shareAsyPost.sessionId=App.prAccess.readUserId();
            shareAsyPost.share_type="微博";
            shareAsyPost.token=App.prAccess.readToken();
            if (picId!=null&&!picId.equals("-1"))
                shareAsyPost.picId= Integer.parseInt(picId);
            shareAsyPost.execute(false);
            App.isShare=false;
        }
    }

    private Bitmap bm;
    private FenxiangPopWindow fenxiang;
    private OnCLickForFenXiang shareApp;
    /**
     * Static, so it outlives this activity instance. It is written by the share click and read by
     * doComplete and onResume.
     */
    private static String picId;
    /**
     * 分享信息合集
     */
    private ShareInfoData shareInfoData;

    /**
     * Image shown with the share content. The share click sets it before shareInfoAsyPost runs,
     * and the reply loads it.
     */
    private String picUrl;

    /**
     * Set by the popup's doIt and compared in doComplete against R.integer resource ids, so it
     * only matches when doIt is given those same ids.
     */
    private static int shareType;

    /**
     * 网络请求分享信息接口
     */
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int type, ShareInfoModel modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // The share text comes from the reply, and its picurl is decrypted in place before
                // the share content is built.
                shareInfoData=null;
                shareInfoData=modle.row;
                shareInfoData.picurl=Util.getInstense().decrypt(shareInfoData.picurl);
                // The bitmap is cropped to a centred square. For example, 600 wide by 800 high
                // starts at y (800-600)/2 = 100 and keeps 600x600, 1000 wide by 600 high starts at
                // x 200 and keeps 600x600, and a square image is left as it is.
                Glide.with(IsBuyActivity.this).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        int bmHeight=bitmap.getHeight();
                        int bmWidth=bitmap.getWidth();
                        if (bmHeight>bmWidth){
                            bitmap=Bitmap.createBitmap(bitmap,0,(bmHeight-bmWidth)/2,bmWidth,bmWidth);
                        }else if (bmHeight<bmWidth){
                            bitmap=Bitmap.createBitmap(bitmap,(bmWidth-bmHeight)/2,0,bmHeight,bmHeight);
                        }
                        // The share handler bundles the content with shareListenter, and doIt
                        // records the chosen target in the static shareType before the result
                        // comes back.
                        shareApp=new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData,bitmap),context,shareListenter) {
                            @Override
                            public void doIt(int type) {
                                IsBuyActivity.shareType=type;
                            }
                        };
                        fenxiang=new FenxiangPopWindow(context,shareApp);
                        // The popup is shown at the bottom of the window only while its popupType
                        // flag is false, and the flag is set right after showing.
                        if (!fenxiang.popupType){
                            fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            fenxiang.popupType=true;
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 网络请求分享是否成功
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel modle) throws Exception {
            if (modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 分享结果的监听器
     */
    public IUiListener shareListenter =new IUiListener(){

        @Override
        public void onComplete(Object o) {
            // A null or empty JSON result is reported as a failure, and no share report is sent.
            if (o==null){
                UtilToast.show("分享失败");
                return;
            }
            JSONObject json= (JSONObject) o;
            if (json!=null && json.length()==0){
                UtilToast.show("分享失败");
                return;
            }
            doComplete(json);
        }

        // Maps shareType to the server's label: QQ_SHARE and QZONE_SHARE both become "qq",
        // WX_SHARE and PYQ_SHARE become "微信", WB_SHARE becomes "微博", and any other value becomes
        // an empty string. It then sends the report.
        public void doComplete(JSONObject json){
            String sharetype;
            switch (shareType){
                case R.integer.QQ_SHARE:
                    sharetype="qq";
                    break;
                case R.integer.QZONE_SHARE:
                    sharetype="qq";
                    break;
                case R.integer.WX_SHARE:
                    sharetype="微信";
                    break;
                case R.integer.PYQ_SHARE:
                    sharetype="微信";
                    break;
                case R.integer.WB_SHARE:
                    sharetype="微博";
                    break;
                default:
                    sharetype="";
                    break;
            }
            /**
             * 分享成功后上报
             */
            shareAsyPost.sessionId=App.prAccess.readUserId();
            shareAsyPost.share_type=sharetype;
            // The share click stores picId as "" + id, so it parses as a number. If no share click
            // has set it, parseInt(null) throws NumberFormatException.
            shareAsyPost.picId= Integer.parseInt(picId);
            shareAsyPost.token=App.prAccess.readToken();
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

}
