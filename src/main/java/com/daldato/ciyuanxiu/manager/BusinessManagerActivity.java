/*
 * Shows a grid of items loaded page by page from a column-list request, plus a keyword search that
 * uses the same paging state and a four-column tag list that filters the grid. The right title
 * button opens a popup whose only option starts an edit mode, where tapping items flips their
 * isHot mark. Saving sends the marked ids as a comma-joined string, and cancelling restores the
 * marks copied when editing began. Every request callback here handles the code "600" by exiting
 * the app and opening the login screen. Tapping share fetches share info, crops the picture to a
 * centred square and shows a share popup; a finished share is reported by a second request, and
 * onResume reports a pending share flagged in App.isShare.
 */
package com.daldato.ciyuanxiu.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.MyClumnListAsyPost;
import com.daldato.ciyuanxiu.conn.MyColumnSearcyAsyPost;
import com.daldato.ciyuanxiu.conn.SetDailyAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.MyClumnListModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 业务部经理 - 立专
 */
public class BusinessManagerActivity extends BaseActivity implements View.OnClickListener,OnTriggerListenInView {
    @BoundView(R.id.bus_title_name)
    private TextView bus_title_name;// 标题
    @BoundView(R.id.busm_status)
    private TextView busm_status;// 沉浸式
    @BoundView(R.id.bus_left_img)
    private ImageView bus_left_img;// 左边图
    @BoundView(R.id.bus_left_tex)
    private TextView bus_left_tex;// 标题左边文字
    @BoundView(R.id.bus_left_click)
    private LinearLayout bus_left_click;//左边点击  用做处理 编辑 列表等操作的点击
    @BoundView(R.id.bus_right_img)// 右边图
    private ImageView bus_right_img;
    @BoundView(R.id.bus_right_tex)// 标题右边文字
    private TextView bus_right_tex;
    @BoundView(R.id.bus_right_click)
    private LinearLayout bus_right_click;//右边点击，用于处理更多及保存的点击


    @BoundView(R.id.bus_search_layout)
    private LinearLayout bus_search_layout;//搜索
    @BoundView(R.id.bus_search_edit)
    private EditText bus_search_edit;//搜索框
    @BoundView(R.id.bus_search_click)
    private LinearLayout bus_search_click;//搜索
    /**
     * The grid adapter is built on this same list object, so callbacks change it in place and then
     * notify or rebuild the adapter instead of replacing the reference.
     */
    private ArrayList<FeaturedData> data = new ArrayList<>();//数据
    /**
     * Refilled from data after every column-list response, including appended pages, but never by
     * search responses. The tag list is built from it, and an edit cancel restores data from it.
     */
    private ArrayList<FeaturedData> dailyList = new ArrayList<>();//每日推荐数据
    @BoundView(R.id.upimg_search_img)
    private ImageView upimg_search_img;//切换列表


    @BoundView(R.id.activity_godness_xrecy)
    private XRecyclerView activity_godness_xrecy;
    private GoddessMaAdapter goddessMaAdapter;//专辑适配器
    private BusMaListAdapter busMaListAdapter;//专辑列表适配器

    /**
     * Decides whether pull-to-refresh and load-more re-run the search or the plain list. The
     * search button and a non-"全部" tag set it; the "全部" tag clears it.
     */
    private boolean isSearch;


    private boolean canEdit;//能否编辑
    private int[] hots;//进入编辑时各项的isHot，取消时还原
    private boolean isList;//是否列表

    /**
     * Handles list pages: a refresh replaces data and rebuilds the grid, while a load-more appends
     * to data and notifies the existing adapter. After either, it updates the paging switch and
     * chooses between the empty prompt and the list layout.
     */
    private MyClumnListAsyPost myClumnListAsyPost = new MyClumnListAsyPost(new AsyCallBack<MyClumnListModel>() {
        @Override
        public void onSuccess(String toast, int type, MyClumnListModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (isRef) {
                    data.clear();
                    data.addAll(model.data);
                    activity_godness_xrecy.refreshComplete();
                    // Only a refresh builds the grid anew, before the paging switch below is set.
                    setAdapter(data);
                } else {
                    data.addAll(model.data);
                    activity_godness_xrecy.loadMoreComplete();
                    goddessMaAdapter.notifyDataSetChanged();
                }
                dailyList.clear();
                dailyList.addAll(data);
                // Example: with page 3 and getTotalPage() 3, load-more is turned off; with page 2
                // of 3 it stays on, so the next pull asks for page 3.
                if (page >= model.getTotalPage()) {
                    activity_godness_xrecy.setLoadingMoreEnabled(false);
                } else {
                    activity_godness_xrecy.setLoadingMoreEnabled(true);
                }
                // is_column is checked first, so when both flags are "0" the column prompt is
                // shown. The list layout appears only when neither flag is "0".
                if (model.is_column.equals("0")) {
                    activity_godness_nodata.setVisibility(View.VISIBLE);
                    activity_business_layout.setVisibility(View.GONE);
                    bus_creat_tex.setText("您还没有创建立专栏");
                } else if (model.is_model.equals("0")) {
                    activity_godness_nodata.setVisibility(View.VISIBLE);
                    activity_business_layout.setVisibility(View.GONE);
                    bus_creat_tex.setText("您还没有创建立专辑");
                } else {
                    activity_godness_nodata.setVisibility(View.GONE);
                    activity_business_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Handles search pages with the same refresh and append rules as the list callback. It leaves
     * dailyList and the empty-state views alone, so the tag list and edit-cancel still reflect the
     * last plain-list result.
     */
    private MyColumnSearcyAsyPost myColumnSearcyAsyPost = new MyColumnSearcyAsyPost(new AsyCallBack<MyClumnListModel>() {
        @Override
        public void onSuccess(String toast, int type, MyClumnListModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (isRef) {
                    data.clear();
                    data.addAll(model.data);
                    activity_godness_xrecy.refreshComplete();
                    // Only a refresh builds the grid anew, before the paging switch below is set.
                    setAdapter(data);
                } else {
                    data.addAll(model.data);
                    activity_godness_xrecy.loadMoreComplete();
                    goddessMaAdapter.notifyDataSetChanged();
                }
                if (page >= model.getTotalPage()) {
                    activity_godness_xrecy.setLoadingMoreEnabled(false);
                } else {
                    activity_godness_xrecy.setLoadingMoreEnabled(true);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Only shows the toast on success. The local isHot marks and the title were already switched
     * out of edit mode when the request was sent.
     */
    private SetDailyAsyPost setDailyAsyPost = new SetDailyAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle modle) throws Exception {
            if (modle.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @BoundView(R.id.activity_godness_nodata)
    private LinearLayout activity_godness_nodata;
    @BoundView(R.id.activity_business_layout)
    private LinearLayout activity_business_layout;
    @BoundView(R.id.activity_godness_creat_click)
    private LinearLayout activity_godness_creat_click;
    @BoundView(R.id.bus_creat_tex)
    private TextView bus_creat_tex;


    /**
     * Only the layout is requested here. The views are wired in onAsyLayoutInit, which is where
     * the first request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_godness_layout);

    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        // The grid is set up at once, so the list and edit buttons work before the first page comes.
        setAdapter(data);
        doPost();
    }

    /**
     * Both the column list and the search read isRef and page. onRefresh, a new search and a tag
     * from the list view reset page to 1, and onLoadMore increments it before the request goes out.
     */
    private boolean isRef = true;
    private int page = 1;

    /**
     * Builds a fresh two-column manager and adapter on every call and re-registers the loading
     * listener. It is called on first layout, on every refresh response, and when leaving the tag
     * list.
     */
    private void setAdapter(ArrayList<FeaturedData> data) {
        activity_godness_xrecy.setBackgroundResource(R.color.colorGray_f3);
        activity_godness_xrecy.setPullRefreshEnabled(true);
        activity_godness_xrecy.setLoadingMoreEnabled(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        activity_godness_xrecy.setLayoutManager(manager);
        goddessMaAdapter = new GoddessMaAdapter(this, this, data);
        activity_godness_xrecy.setAdapter(goddessMaAdapter);
        activity_godness_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and the callback then clears data instead
                // of appending.
                isRef = true;
                page = 1;
                if(isSearch){
                    // Re-sends the term stored on the search request, not the current edit-box
                    // text, so typing without pressing search does not change what is paged.
                    doSearchPost(myColumnSearcyAsyPost.search);
                }else{               doPost();
                }
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request, so the callback's page versus
                // getTotalPage() check uses the page just asked for.
                isRef = false;
                page = page + 1;
                if(isSearch){
                    doSearchPost(myColumnSearcyAsyPost.search);
                }else{               doPost();
                }            }
        });
    }

    /**
     * Replaces the grid with a tag list: a synthetic "全部" entry with id -1 comes first, then one
     * cell per dailyList item. For example, five items in dailyList give six cells, with position
     * 0 being "全部". Refresh and paging are turned off while it is shown.
     */
    private void setListAdapter() {
        isList = true;
        activity_godness_xrecy.setBackgroundResource(R.color.colorWhite);
        activity_godness_xrecy.setLoadingMoreEnabled(false);

        activity_godness_xrecy.setPullRefreshEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        ArrayList<FeaturedData> data = new ArrayList<>();
        FeaturedData itemAll = new FeaturedData();
        itemAll.id = -1;
        itemAll.title = "全部";
        data.add(itemAll);
        data.addAll(dailyList);
        activity_godness_xrecy.setLayoutManager(manager);
        busMaListAdapter = new BusMaListAdapter(this, data, this);
        // Clears the child views still attached from the grid before the new adapter is set.
        activity_godness_xrecy.removeAllViews();
        activity_godness_xrecy.setAdapter(busMaListAdapter);
        // Type 3 hides the right button, so the recommend popup cannot be opened from the tag
        // list.
        setTitleType(3);
        canEdit = false;
        // Also leaves edit mode on the grid adapter, which stays referenced while the tag list is
        // shown.
        goddessMaAdapter.setCanEdit(canEdit);
    }


    private void initTitle() {
        // Sizes the spacer view to the status bar height, so the title sits below it.
        busm_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        bus_left_click.setOnClickListener(this);
        bus_right_click.setOnClickListener(this);
        bus_search_click.setOnClickListener(this);
        upimg_search_img.setOnClickListener(this);
        activity_godness_creat_click.setVisibility(View.GONE);
        bus_title_name.setText(getIntent().getStringExtra("title"));
    }

    /**
     * Reads userId from the launching intent on each call, and copies the current page value into
     * the request just before executing it.
     */
    private void doPost() {
        myClumnListAsyPost.userid = getIntent().getStringExtra("userId");
        myClumnListAsyPost.page = page;
        myClumnListAsyPost.execute();
    }


    /**
     * The left button has three roles. From the tag list it goes back to the grid, in edit mode it
     * cancels, and otherwise it closes the activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bus_left_click) {
            if (isList) {
                isList = false;
                setAdapter(data);
                setTitleType(4);
            } else {
                // Cancel relies on hots having been filled when edit mode began. Paging is
                // disabled during editing, so data has at least as many items as hots.
                if (canEdit) {
                    canEdit = !canEdit;
                    goddessMaAdapter.setCanEdit(canEdit);
                    // On cancel, the marks go back to what they were when editing began (dailyList
                    // holds the same items), the visible list is rebuilt from dailyList, and paging
                    // is enabled again.
                    for (int i = 0; i < hots.length; i++) {
                        data.get(i).isHot = hots[i];
                    }
                    data.clear();
                    data.addAll(dailyList);
                    goddessMaAdapter.notifyDataSetChanged();
                    bus_search_layout.setVisibility(View.VISIBLE);
                    activity_godness_xrecy.setLoadingMoreEnabled(true);
                    activity_godness_xrecy.setPullRefreshEnabled(true);
                    setTitleType(2);
                } else {
                    finish();
                }
            }
        } else if (view.getId() == R.id.bus_right_click) {
            if (canEdit) {//编辑模式：保存选中的每日推荐
                try {
                    String modelTypes = "";
                    // Example: ids 4, 7 and 9 with isHot 1, 0 and 1 build "4,9,", and the trailing
                    // comma is then cut off to send "4,9".
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isHot == 1) {
                            modelTypes = modelTypes + data.get(i).id + ",";
                        }
                    }
                    if (modelTypes.length() > 1 && modelTypes.lastIndexOf(",") == modelTypes.length() - 1) {
                        modelTypes = modelTypes.substring(0, modelTypes.length() - 1);
                    }
                    // When nothing is marked, "-1" is sent instead of an empty string.
                    if (modelTypes.equals("")) {
                        modelTypes = "-1";
                    }
                    setDailyAsyPost.userid =getIntent().getStringExtra("userId");
                    setDailyAsyPost.modeltype_str = modelTypes;
                    setDailyAsyPost.execute();
                    // The UI leaves edit mode straight away without waiting for the save response;
                    // the marks stay as edited, and dailyList holds the same item objects.
                    bus_search_layout.setVisibility(View.VISIBLE);
                    // canEdit is true in this branch, so the toggle always sets it to false.
                    canEdit = canEdit ? false : true;
                    activity_godness_xrecy.setLoadingMoreEnabled(true);
                    activity_godness_xrecy.setPullRefreshEnabled(true);
                    goddessMaAdapter.setCanEdit(canEdit);
                    goddessMaAdapter.notifyDataSetChanged();
                    setTitleType(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {//非编辑模式
                // The chosen option comes back through getPositon with the tag "UpImgsItem".
                ArrayList<String> popList = new ArrayList<>();
                popList.add("设置每日推荐");
                UpImgsPop upImgsPop = new UpImgsPop(BusinessManagerActivity.this, popList, this);
                upImgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                upImgsPop.setBackgroundDrawable(new ColorDrawable());
                upImgsPop.showAsDropDown(bus_right_click);
            }
        } else if (view.getId() == R.id.bus_search_click) {//点击搜索
            // The text is trimmed first, so input made only of spaces gets the prompt instead of a
            // request.
            if (bus_search_edit.getText().toString().trim() != null && !bus_search_edit.getText().toString().trim().equals("")) {
                isRef = true;
                page = 1;
                doSearchPost(bus_search_edit.getText().toString().trim());
                // Set after the request is sent. Later refreshes and load-mores then re-run this
                // search until the "全部" tag clears it.
                isSearch= true;
            } else {
                UtilToast.show("请输入搜索内容");
            }
        } else if (view.getId() == R.id.upimg_search_img) {//切换列表
            // Switches between the tag list and the grid. Going back rebuilds the grid from the
            // current data and shows the right button again with type 4.
            if (!isList) {
                setListAdapter();
            } else {
                isList = false;
                setAdapter(data);
                setTitleType(4);
            }
        }
    }

    /**
     * Stores the term on the request object, which is where onRefresh and onLoadMore read it back.
     */
    private void doSearchPost(String search){
        myColumnSearcyAsyPost.search = search;
        myColumnSearcyAsyPost.userid =getIntent().getStringExtra("userId");
        myColumnSearcyAsyPost.page = page;
        myColumnSearcyAsyPost.execute();

    }

    /**
     * Reloads from page 1 only when both the request code and the result code match the Code
     * constants. Any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Code.GoddessManagerActivity && resultCode == Code.CreateMyAlbumActivity) {
            isRef = true;
            page = 1;
            doPost();
        }
    }


    /**
     * Maps the tag to an internal type. An unknown tag leaves type at -1, which no case handles,
     * so nothing happens.
     */
    @Override
    public void getPositon(int position, String tag, Object object) {
        int type = -1;
        switch (tag) {
            case "UpImgsItem":
                type = 1;
                break;
            case "itemClick":
                type = 0;
                break;
            case "listItem":
                type = 2;
                break;
            case "share":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                Log.e("getPositon: ", canEdit + "");
                if (canEdit) {
                    // In edit mode a tap flips isHot between 0 and 1; any other value is left as
                    // it is.
                    if (data.get(position).isHot == 1) {
                        data.get(position).isHot = 0;
                    } else if (data.get(position).isHot == 0) {
                        data.get(position).isHot = 1;
                    }
                    goddessMaAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode it opens ModelHomeActivity, forwarding this activity's
                    // "from" extra plus two fields of the tapped item under the extra names shown.
                    Intent intent = new Intent();
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    FeaturedData clickData = (FeaturedData) object;
                    intent.putExtra("modelId", clickData.userid + "");
                    intent.putExtra("userid", clickData.modelId + "");
                    startVerifyActivity(ModelHomeActivity.class, intent);

                }
                break;
            case 1:
                String item = (String) object;
                switch (item) {
                    case "设置每日推荐":
                        // Entering edit mode copies each item's isHot into hots, sized to data at
                        // this moment; for example, ten loaded items give a length of ten. Refresh
                        // and load-more are turned off so data keeps that size until save or
                        // cancel.
                        if (!canEdit) {
                            bus_search_layout.setVisibility(View.GONE);
                            canEdit = true;
                            hots = new int[data.size()];
                            for (int i = 0; i < hots.length; i++) {
                                hots[i] = data.get(i).isHot;
                            }
                            setTitleType(1);
                            activity_godness_xrecy.setLoadingMoreEnabled(false);
                            activity_godness_xrecy.setPullRefreshEnabled(false);
                            goddessMaAdapter.setCanEdit(canEdit);
                            goddessMaAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
            case 2:
                // A tag tap restarts at page 1 with isRef true, so the response callback rebuilds
                // the grid through setAdapter.
                isList = false;
                FeaturedData itemData = (FeaturedData) object;
                isRef = true;
                page = 1;
                if (itemData.id == -1) {
                    // The "全部" entry, with id -1, loads the plain list. Type 4 shows the right
                    // button again after type 3 hid it.
                    doPost();
                    isSearch = false;
                    setTitleType(4);
                } else {
                    // Any other tag searches by its title. Type 2 leaves the right button's
                    // visibility unchanged.
                    setTitleType(2);
                    isSearch = true;
                    doSearchPost(itemData.title);
                }
                break;
            case 3:
                // The picture address and id are stored before the share-info request runs,
                // because its callback reads shareImg and onResume reads picId.
                shareImg = Util.getInstense().decrypt(((FeaturedData) object).picurl);//图片地址
                picId=""+((FeaturedData) object).id;
                App.prAccess.savePicId(picId);//图片ID
                shareInfoAsyPost.execute(false);
                break;
        }
    }

    /**
     * 设置title显示
     */
    private void setTitleType(int type) {
        // Type 1 shows text on both title sides for edit mode, and types 2 to 4 show icons. Type 3
        // also hides the right button and type 4 shows it again. Any other value changes nothing.
        switch (type) {
            case 1://编辑时
                bus_right_img.setVisibility(View.GONE);
                bus_right_tex.setVisibility(View.VISIBLE);
                bus_left_img.setVisibility(View.GONE);
                bus_left_tex.setVisibility(View.VISIBLE);
                break;
            case 2://编辑完成 点击保存完成
                bus_right_img.setVisibility(View.VISIBLE);
                bus_right_tex.setVisibility(View.GONE);
                bus_left_img.setVisibility(View.VISIBLE);
                bus_left_tex.setVisibility(View.GONE);
                break;
            case 3://点击全部的时候
                bus_right_img.setVisibility(View.VISIBLE);
                bus_right_tex.setVisibility(View.GONE);
                bus_right_click.setVisibility(View.GONE);
                bus_left_img.setVisibility(View.VISIBLE);
                bus_left_tex.setVisibility(View.GONE);
                break;
            case 4:
                bus_right_img.setVisibility(View.VISIBLE);
                bus_right_tex.setVisibility(View.GONE);
                bus_right_click.setVisibility(View.VISIBLE);
                bus_left_img.setVisibility(View.VISIBLE);
                bus_left_tex.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Share state. shareInfoAsyPost's callback sets shareImg and shareInfoData, and shareListenter
     * reads shareType.
     */
    private FenxiangPopWindow fenxiang;
    private String shareImg;
    private ShareInfoData shareInfoData;
    /**
     * Static, so the chosen share target lives beyond one instance. doIt writes it when a target
     * is picked, and doComplete reads it after the share returns.
     */
    private static int shareType;
    /**
     * Static as well, so onResume can still read the id saved on the last share tap.
     */
    private static  String picId;
    //发起分享信息
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int type, ShareInfoModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                shareInfoData = null;
                shareInfoData = model.row;
                shareInfoData.picurl = shareImg;
                Glide.with(BusinessManagerActivity.this).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int h1 = resource.getHeight();
                        int w1 = resource.getWidth();
                        // 居中裁剪为正方形
                        if (h1 > w1) {
                            // Example: a 300-wide, 500-tall picture gives a y offset of
                            // (500-300)/2 = 100 and a 300 by 300 crop.
                            resource = Bitmap.createBitmap(resource, 0, (h1 - w1) / 2, w1, w1);
                        } else if (h1 < w1) {
                            // Example: a 500-wide, 300-tall picture gives an x offset of 100 and a
                            // 300 by 300 crop. A square picture is left as it is.
                            resource = Bitmap.createBitmap(resource, (w1 - h1) / 2, 0, h1, h1);
                        }
                        OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, resource), context, shareListenter) {
                            @Override
                            public void doIt(int type) {
                                shareType = type;
                            }
                        };
                        fenxiang = new FenxiangPopWindow(context, onCLickForFenXiang);
                        // A new popup is created on each load, and it is shown at the bottom of
                        // the window only while its popupType flag is false, after which the flag
                        // is set.
                        if (!fenxiang.popupType) {
                            fenxiang.showAtLocation(getWindow()
                                    .getDecorView(), Gravity.BOTTOM, 0, 0);
                            fenxiang.popupType = true;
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
     * Reports a finished share to the server; on success it only shows the returned toast.
     */
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * A null result, or a JSON result with no keys, counts as a failed share. Anything else is
     * reported through doComplete.
     */
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                UtilToast.show("分享失败");
                return;
            }
            // The cast assumes the SDK hands back a JSONObject; any other type would throw here.
            JSONObject response = (JSONObject) o;
            if (response != null) {
                if (response.length() == 0) {
                    UtilToast.show("分享失败");
                    return;
                }
                doComplete(response);
            }
        }

        public void doComplete(JSONObject values) {
            String type = "";
            // Turns the target stored by doIt into the share_type label sent to the server. An
            // unmatched value sends an empty string.
            switch (shareType) {
                case R.integer.PYQ_SHARE:
                    type = "微信";
                    break;
                case R.integer.QQ_SHARE:
                    type = "qq";
                    break;
                case R.integer.QZONE_SHARE:
                    type = "qq";
                    break;
                case R.integer.WB_SHARE:
                    type = "微博";
                    break;
                case R.integer.WX_SHARE:
                    type = "微信";
                    break;
            }
            // The session id is the stored user id read through App.prAccess on each report.
            shareAsyPost.sessionId=App.prAccess.readUserId();
            shareAsyPost.share_type = type;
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

        // Sends a pending share report flagged on App.isShare, always labelled "微博". picId is
        // attached only when it is set and not "-1", and the flag is cleared afterwards so one
        // share is reported once.
        if (App.isShare) {
            shareAsyPost.sessionId=App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            if (picId != null && !picId.equals("-1")) {
                // picId is built from a numeric id on the share tap, so parseInt reads back that
                // number.
                shareAsyPost.picId = Integer.parseInt(picId);
            }
            shareAsyPost.execute(false);
            App.isShare = false;
        }
    }
}
