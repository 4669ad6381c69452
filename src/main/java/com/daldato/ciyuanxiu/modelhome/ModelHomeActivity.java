/*
 * Shows one model's profile header and a paged list of their picture sets in an XRecyclerView,
 * fetched by one of two requests chosen from the "from" intent extra. onAsyLayoutInit reads that
 * extra, sets the title buttons, the id and isJin, wires the scroll, paging and follow handlers
 * and calls doPost. Each success callback rebuilds homeData and itemDatas and hands them to
 * setModelHomeAdapter, which puts the header first and then the rows or a NoDataItem. pageNum and
 * isRef are shared by every load: a refresh resets to page 1 and replaces the rows, a load more
 * advances the page and appends. Adapter and popup events come back through getPositon, which
 * opens upload, edit, video and picture screens, posts collects, starts sharing and picks a new
 * space background, whose upload reloads the list.
 */
package com.daldato.ciyuanxiu.modelhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.AlbumContentAsyPost;
import com.daldato.ciyuanxiu.conn.AttentionAsyPost;
import com.daldato.ciyuanxiu.conn.ChangeSpaceBackAsyPost;
import com.daldato.ciyuanxiu.conn.CollectAsyPost;
import com.daldato.ciyuanxiu.conn.ModelHomeAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.manager.CreateMyAlbumActivity;
import com.daldato.ciyuanxiu.model.AlbumContentModel;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.ModelHomeData;
import com.daldato.ciyuanxiu.model.ModelHomeModel;
import com.daldato.ciyuanxiu.model.ModelItemData;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.model.StringModel;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.upimg.UpImgsActivity;
import com.daldato.ciyuanxiu.utils.BitmapUtils;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.RepairPop;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.daldato.ciyuanxiu.view.UpImgsPop;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBitmap;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Relies on the base activity for the asynchronous layout (setContentViewAsy, then
 * onAsyLayoutInit), for startCamera and startAlbum, and for resultPhotoPath, which returns the
 * picked photo. It also acts as the OnTriggerListenInView passed to the adapter and the popups, so
 * their events arrive in getPositon.
 */
public class ModelHomeActivity extends AppV4PictureActivity implements View.OnClickListener, OnTriggerListenInView {
    private static final String TAG = "ModelHomeActivity:";
    @BoundView(R.id.modelhome_recy)
    private XRecyclerView modelhome_recy;
    @BoundView(R.id.modelhome_title_left_img)
    private ImageView modelhome_title_left_img;
    @BoundView(R.id.modelhome_title_back)
    private LinearLayout modelhome_title_back;
    @BoundView(R.id.modelhome_title_left_click)
    private LinearLayout modelhome_title_left_click;
    @BoundView(R.id.modelhome_title_tex)
    private TextView modelhome_title_tex;
    @BoundView(R.id.modelhome_title)
    private RelativeLayout modelhome_title;
    @BoundView(R.id.modelhome_title_right_click)
    private LinearLayout modelhome_title_right_click;
    @BoundView(R.id.modelhome_title_right_img)
    private ImageView modelhome_title_right_img;
    @BoundView(R.id.modelhome_title_img)
    private RoundImageView modelhome_title_img;
    @BoundView(R.id.modelhome_activity_guanzhu_click)
    private LinearLayout modelhome_activity_guanzhu_click;
    @BoundView(R.id.modelhome_activity_stutas)
    private TextView modelhome_activity_stutas;
    @BoundView(R.id.modelhome_activity_guanzhu)
    private TextView modelhome_activity_guanzhu;
    /**
     * Loading overlay with an animated gif. It is shown at init and hidden by setModelHomeAdapter,
     * or directly when the create-album state is shown.
     */
    @BoundView(R.id.modelhome_fragment_before)
    private LinearLayout modelhome_fragment_before;
    @BoundView(R.id.modelhome_fragment_loading)
    private ImageView modelhome_fragment_loading;
    @BoundView(R.id.activity_modelhome_data)
    private LinearLayout activity_modelhome_data;
    /**
     * Empty-album panel. It is shown in place of activity_modelhome_data when an album response
     * has check equal to 0.
     */
    @BoundView(R.id.activity_godness_no)
    private LinearLayout activity_godness_no;
    @BoundView(R.id.activity_godness_creat_click)
    private LinearLayout activity_godness_creat_click;
    @BoundView(R.id.activity_creat_edit)
    private EditText activity_creat_edit;
    /**
     * Set by each doPost call and read in the album success callback to decide whether to show the
     * create-album state when check is 0.
     */
    private boolean canCreat;
    /**
     * Album id from the last album response, sent as the id of a background upload. It is 0 until
     * an album response arrives.
     */
    private int alumId;

    /**
     * Scroll distance at which the header turns solid. It starts at 100 and is replaced by the
     * adapter's "getY" event.
     */
    private int endY = 100;
    /**
     * Running sum of every dy reported to the scroll listener. Refreshing the list does not reset
     * it.
     */
    private int nowY = 0;
    private int titleHeight = 0;
    /**
     * 1-based page sent with every request. The paging callbacks move it, and a failed load more
     * moves it back.
     */
    private int pageNum = 1;
    /**
     * True makes the next success replace itemDatas; false makes it append.
     */
    private boolean isRef = true;
    private ModelHomeAdapter modelHomeAdapter;
    /**
     * Rows collected across all loaded pages, copied into the adapter by setModelHomeAdapter.
     */
    private ArrayList<ModelItemData> itemDatas = new ArrayList<>();
    /**
     * Header data, null until the first successful load and rebuilt on every success. The follow
     * click and the "UpImgsItem" event do nothing while it is null.
     */
    private ModelHomeData homeData;
    private RepairPop repairPop;
    /**
     * Id of the shown model, read from the "sessionId" extra for "daily" and from "modelId" for
     * every other source. It is sent as userid or sessionId in the requests.
     */
    private String modelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and the layout. KitKat gets a translucent
        // status bar; Lollipop and later lay content out under a transparent status bar. The
        // spacer sized in onAsyLayoutInit keeps the title below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        // Inflation is asynchronous, so all view work waits for onAsyLayoutInit.
        setContentViewAsy(R.layout.modelhome_activity_layout);
    }

    /**
     * Weibo share handler, created and registered in onAsyLayoutInit.
     */
    WbShareHandler shareHandler;

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // The spacer view gets the exact status bar height, so the title is not drawn under the
        // bar in the fullscreen layout.
        modelhome_activity_stutas.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        // A missing extra becomes "", so the switch below and the equals checks in doPost and the
        // callbacks don't throw.
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        // Three entries for repairPop. Its "popwindow" event returns the chosen text, which is
        // compared against the first two entries.
        list.add("\u76f8\u673a");
        list.add("\u76f8\u518c");
        list.add("\u53d6\u6d88");
        repairPop = new RepairPop(this, list, this);
        // The overlay stays visible until the first response fills the adapter.
        modelhome_fragment_before.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.load_gray).asGif().into(modelhome_fragment_loading);
        // The source decides four things: the right title button, the follow button, which extra
        // holds the id, and isJin. Example: "daily" hides the right button, shows follow, reads
        // "sessionId" and sets isJin to 3; "godness" shows the right button, hides follow and sets
        // isJin to 2.
        switch (from) {
            case "godness":
                modelhome_title_right_click.setVisibility(View.VISIBLE);
                modelhome_title_right_click.setOnClickListener(this);
                modelhome_activity_guanzhu_click.setVisibility(View.GONE);
                modelId = getIntent().getStringExtra("modelId");
                isJin = 2;
                break;
            case "business":
                modelhome_title_right_click.setVisibility(View.GONE);
                modelhome_activity_guanzhu_click.setVisibility(View.GONE);
                modelId = getIntent().getStringExtra("modelId");
                isJin = 2;
                break;
            case "daily":
                modelhome_title_right_click.setVisibility(View.GONE);
                modelhome_activity_guanzhu_click.setVisibility(View.VISIBLE);
                modelId = getIntent().getStringExtra("sessionId");
                isJin = 3;
                break;
            case "gods":
                modelhome_title_right_click.setVisibility(View.GONE);
                modelhome_activity_guanzhu_click.setVisibility(View.VISIBLE);
                modelId = getIntent().getStringExtra("modelId");
                isJin = 1;
                break;
            case "bsns":
                modelhome_title_right_click.setVisibility(View.GONE);
                modelhome_activity_guanzhu_click.setVisibility(View.VISIBLE);
                modelId = getIntent().getStringExtra("modelId");
                isJin = 1;
                break;
            default:
                modelhome_title_right_click.setVisibility(View.GONE);
                modelhome_activity_guanzhu_click.setVisibility(View.VISIBLE);
                modelId = getIntent().getStringExtra("modelId");
                isJin = 3;
                break;
        }
        // The adapter gets from and isJin before it is attached, so it can use them when binding
        // rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        modelhome_recy.setLayoutManager(linearLayoutManager);
        modelHomeAdapter = new ModelHomeAdapter(context, this);
        modelHomeAdapter.setFrom(from);
        modelHomeAdapter.setJin(isJin);
        modelhome_recy.setAdapter(modelHomeAdapter);
        // Placeholder share window. Each share-info success replaces it with one built for the
        // chosen picture.
        fenxiang = new FenxiangPopWindow(context, this);
        modelhome_title_left_click.setOnClickListener(this);
        // Swaps the status spacer, title icons and title background between a transparent and a
        // solid look as the list scrolls.
        modelhome_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                nowY += dy;
                // The header turns solid once the scroll passes endY minus the title height.
                // Example: endY 600 and a 150 px title switch at 450 px. titleHeight stays 0 until the
                // first scroll measures the title, so the very first check uses endY alone.
                if (nowY > (endY - titleHeight)) {
                    modelhome_activity_stutas.setBackgroundResource(R.color.main_color);
                    modelhome_title_right_img.setImageResource(R.mipmap.sandian);
                    modelhome_title_left_img.setImageResource(R.mipmap.white_return);
                    modelhome_title_back.setVisibility(View.VISIBLE);
                } else {
                    modelhome_activity_stutas.setBackgroundResource(R.color.tran_all);
                    modelhome_title_right_img.setImageResource(R.mipmap.sandian_pink);
                    modelhome_title_left_img.setImageResource(R.mipmap.top_return);
                    modelhome_title_back.setVisibility(View.GONE);
                }
                // The height is read after the check, so each scroll uses the height measured on
                // the previous scroll.
                titleHeight = modelhome_title.getHeight();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A refresh restarts at page 1 and replaces the rows; a load more asks for the next page
        // and appends. A failed load more gives the page back in onFail.
        modelhome_recy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRef = true;
                pageNum = 1;
                doPost(false);
            }

            @Override
            public void onLoadMore() {
                isRef = false;
                pageNum += 1;
                doPost(false);
            }
        });
        // Follow button. It needs a login and, for isJin other than 3, a loaded homeData whose
        // modelId is sent.
        modelhome_activity_guanzhu_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("\u767b\u9646\u540e\u624d\u53ef\u4ee5\u5173\u6ce8\u54e6(*^_^*)");
                    return;
                }
                // Sources that take the id from the loaded data send nothing before it arrives.
                if (isJin != 3 && homeData == null) {
                    return;
                }
                // Session and token come from stored preferences. For isJin 3 (the "daily" and
                // default sources) the id comes from the intent; for the rest it comes from the
                // loaded header.
                attentionAsyPost.sessionId = App.prAccess.readUserId();
                if (isJin != 3) {
                    attentionAsyPost.modelId = homeData.modelId + "";
                } else {
                    attentionAsyPost.modelId = modelId;
                }
                attentionAsyPost.token = App.prAccess.readToken();
                attentionAsyPost.execute(false);
            }
        });
        // First load. isRef starts true and pageNum 1, so the result replaces the empty list.
        doPost(false);
    }

    /**
     * Picks the request by source. Only "godness" and "business" send type "1", and every branch
     * sends pageNum. Only "godness" sets canCreat to true.
     */
    private void doPost(boolean isShow) {
        // The page is set before the branch, so every album request carries it; the model-home
        // request gets its own page below.
        albumContentAsyPost.page = pageNum;
        if (from.equals("godness")) {
            albumContentAsyPost.userid = modelId;
            albumContentAsyPost.type = "1";
            albumContentAsyPost.execute(isShow);
            canCreat = true;
        } else if (from.equals("business")) {
            albumContentAsyPost.userid = modelId;
            albumContentAsyPost.modelId = getIntent().getStringExtra("userid");
            albumContentAsyPost.type = "1";
            albumContentAsyPost.execute(isShow);
            canCreat = false;
        } else if (from.equals("bsns")) {
            albumContentAsyPost.userid = modelId;
            albumContentAsyPost.modelId = getIntent().getStringExtra("userid");
            albumContentAsyPost.execute(isShow);
            canCreat = false;
        } else if (from.equals("gods")) {
            albumContentAsyPost.userid = modelId;
            albumContentAsyPost.execute(isShow);
            canCreat = false;
        } else {
            modelHomeAsyPost.sessionId = modelId;
            modelHomeAsyPost.page = pageNum;
            modelHomeAsyPost.execute(isShow);
            canCreat = false;
        }
    }

    /**
     * Model-home request. On success it fills the header, merges rows by isRef, updates paging and
     * rebuilds the adapter.
     */
    private ModelHomeAsyPost modelHomeAsyPost = new ModelHomeAsyPost(new AsyCallBack<ModelHomeModel>() {
        @Override
        public void onSuccess(String toast, int type, ModelHomeModel resultModel) throws Exception {
            // Result code "600" calls AppManager's AppExit and opens LoginActivity instead of
            // showing data.
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                // If the response has no model, homeData stays null and the header keeps its old
                // text, but the rows are still merged.
                homeData = null;
                homeData = resultModel.model;
                if (homeData != null) {
                    Util.getInstense().loadImage(context, homeData.avatar, modelhome_title_img);
                    modelhome_title_tex.setText(homeData.nickname);
                    modelhome_title_left_img.setBackgroundResource(R.mipmap.top_return);
                    modelhome_activity_guanzhu.setText(homeData.guanzhu + "\u4eba\u5173\u6ce8");
                }
                // isRef true replaces the list (refresh); false appends to it (load more).
                if (isRef) {
                    itemDatas.clear();
                    itemDatas.addAll(resultModel.row);
                    modelhome_recy.refreshComplete();
                } else {
                    itemDatas.addAll(resultModel.row);
                    modelhome_recy.loadMoreComplete();
                }
                // Paging end. Example: pageNum 3 with totalPage 3 turns load more off; pageNum 2
                // of 3 keeps it on.
                if (pageNum >= resultModel.getTotalPage()) {
                    modelhome_recy.setLoadingMoreEnabled(false);
                } else {
                    modelhome_recy.setLoadingMoreEnabled(true);
                }
                setModelHomeAdapter();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed load more gives its page back, so the next one asks for it again.
            if (isRef) {
                modelhome_recy.refreshComplete();
            } else {
                pageNum -= 1;
                modelhome_recy.loadMoreComplete();
            }
        }
    });

    /**
     * Album request for "godness", "business", "bsns" and "gods". It maps the album data into
     * homeData and shows either the list, the empty panel or the create-album state.
     */
    private AlbumContentAsyPost albumContentAsyPost = new AlbumContentAsyPost(new AsyCallBack<AlbumContentModel>() {
        @Override
        public void onSuccess(String toast, int type, final AlbumContentModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                Log.e(TAG, "onSuccess: " + from);

                // An album whose isShow is "0" shows a pending-review dialog for sources other
                // than "bsns" and "gods". Its button closes the activity; no list is built and the
                // overlay stays.
                if (resultModel.data.isShow.equals("0") && !from.equals("bsns") && !from.equals("gods")) {
                    ExchangeDialog dialog = new ExchangeDialog(ModelHomeActivity.this, "\u4e13\u8f91\u5c1a\u672a\u901a\u8fc7\u5ba1\u6838,\u8bf7\u8010\u5fc3\u7b49\u5f85") {
                        @Override
                        protected void doSomeThing() {
                            dismiss();
                            finish();
                        }
                    };
                    dialog.show();
                } else {
                    // The header is rebuilt field by field from the album data. The avatar is
                    // decrypted through Util, and spacePic becomes facePic.
                    homeData = null;
                    homeData = new ModelHomeData();
                    homeData.xiong = resultModel.data.xiong;
                    homeData.nickname = resultModel.data.name;
                    homeData.height = resultModel.data.height;
                    homeData.yao = resultModel.data.yao;
                    homeData.tun = resultModel.data.tun;
                    homeData.avatar = Util.getInstense().decrypt(resultModel.data.avatar);
                    homeData.facePic = resultModel.data.spacePic;
                    homeData.guanzhu = resultModel.data.guanzhu;
                    homeData.sessionId = resultModel.data.sessionid;
                    homeData.modelId = resultModel.data.modelId;
                    homeData.min = resultModel.data.min;
                    homeData.max = resultModel.data.max;
                    homeData.charge = resultModel.data.charge;
                    homeData.modelName = resultModel.data.modelName;
                    // Kept for the background upload in resultPhotoPath.
                    alumId = resultModel.data.id;
                    // A check of 0 hides the list and shows the empty panel; any other value shows
                    // the list, merged by isRef like the model-home callback.
                    if (homeData != null && resultModel.data.check != 0) {
                        activity_modelhome_data.setVisibility(View.VISIBLE);
                        activity_godness_no.setVisibility(View.GONE);
                        Util.getInstense().loadImage(context, homeData.avatar, modelhome_title_img);
                        modelhome_title_tex.setText(homeData.nickname);
                        modelhome_title_left_img.setBackgroundResource(R.mipmap.top_return);
                        modelhome_activity_guanzhu.setText(homeData.guanzhu + "\u4eba\u5173\u6ce8");
                        if (isRef) {
                            itemDatas.clear();
                            itemDatas.addAll(resultModel.data.row);
                            modelhome_recy.refreshComplete();
                        } else {
                            itemDatas.addAll(resultModel.data.row);
                            modelhome_recy.loadMoreComplete();
                        }
                        if (pageNum >= resultModel.getTotalPage()) {
                            modelhome_recy.setLoadingMoreEnabled(false);
                        } else {
                            modelhome_recy.setLoadingMoreEnabled(true);
                        }
                        setModelHomeAdapter();
                        // For the "godness" owner, the upload popup opens after every successful
                        // album load.
                        if (from.equals("godness")) {
                            showImgPop();
                        }
                    } else {
                        activity_modelhome_data.setVisibility(View.GONE);
                        activity_godness_no.setVisibility(View.VISIBLE);
                    }
                    // Own album with check 0: the view switches to a create-album state, with the
                    // right button hidden, a fixed title and a white title bar. The overlay is
                    // hidden here because setModelHomeAdapter is not called on this path.
                    if (canCreat && resultModel.data.check == 0) {
                        activity_modelhome_data.setVisibility(View.GONE);
                        activity_godness_no.setVisibility(View.VISIBLE);
                        modelhome_title_right_click.setVisibility(View.GONE);
                        modelhome_title_tex.setText("\u6211\u7684\u4e13\u8f91");
                        modelhome_title_back.setVisibility(View.VISIBLE);
                        modelhome_title_back.setBackgroundResource(R.color.colorWhite);
                        modelhome_title_tex.setTextColor(ContextCompat.getColor(ModelHomeActivity.this, R.color.colorGray_33));
                        activity_godness_creat_click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ModelHomeActivity.this, CreateMyAlbumActivity.class);
                                intent.putExtra("from", "godness");
                                intent.putExtra("userId", modelId);
                                intent.putExtra("nihao", "henhao");
                                // The new-album screen reports back through onActivityResult,
                                // where the CreateMyAlbumActivity result code reloads the list and
                                // shows the right button.
                                startActivityForResult(intent, Code.ModelHomeActivity);
                            }
                        });
                        modelhome_fragment_before.setVisibility(View.GONE);
                    }
                }
            }

        }

        // Same failure handling as the model-home request: a failed load more restores its page.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            if (isRef) {
                modelhome_recy.refreshComplete();
            } else {
                pageNum -= 1;
                modelhome_recy.loadMoreComplete();
            }
        }
    });

    /**
     * Background upload. On success it reloads from page 1 in replace mode, so the new picture
     * appears in the header.
     */
    private ChangeSpaceBackAsyPost changeSpaceBackAsyPost = new ChangeSpaceBackAsyPost(new AsyCallBack<StringModel>() {
        @Override
        public void onSuccess(String toast, int type, StringModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(toast);
                isRef = true;
                pageNum = 1;
                doPost(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Follow request. On success the follower text shows the count returned by the server.
     */
    private AttentionAsyPost attentionAsyPost = new AttentionAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                modelhome_activity_guanzhu.setText(resultModel.count + "\u4eba\u5173\u6ce8");
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private CollectAsyPost collectAsyPost = new CollectAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // "sc" sets isRef true before posting, so this reload replaces the list from page
                // 1.
                pageNum = 1;
                doPost(false);
                // Rebuilds the adapter at once from the rows already held; the reload started just
                // above rebuilds it again when its response arrives.
                setModelHomeAdapter();
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Clears the adapter and refills it with homeData as the first item, followed by every row or
     * by one NoDataItem when there are none. Example: 0 rows give 2 items; 12 rows give 13. It
     * also hides the overlay and stops its gif.
     */
    private void setModelHomeAdapter() {

        modelHomeAdapter.clear();
        modelHomeAdapter.notifyDataSetChanged();
        modelHomeAdapter.addItem(homeData);
        if (itemDatas.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            modelHomeAdapter.addItem(noDataItem);
        } else {
            modelHomeAdapter.addList(itemDatas);
        }
        modelhome_fragment_before.setVisibility(View.GONE);
        Glide.clear(modelhome_fragment_loading);
    }

    /**
     * Only the left and right title buttons register this listener: left closes the screen, right
     * opens the upload popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modelhome_title_left_click:
                finish();
                break;
            case R.id.modelhome_title_right_click:
                showImgPop();
                break;
        }

    }

    /**
     * One-entry popup anchored below the right title button. Its choice is reported through
     * getPositon.
     */
    private void showImgPop() {
        ArrayList<String> list = new ArrayList<>();
        list.add("\u4e0a\u4f20\u5957\u56fe");
        UpImgsPop imgsPop = new UpImgsPop(this, list, this);
        imgsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imgsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        imgsPop.setBackgroundDrawable(new ColorDrawable());
        imgsPop.showAsDropDown(modelhome_title_right_click);
    }

    /**
     * Source-dependent mode set in onAsyLayoutInit and passed to the adapter. Only 3 makes the
     * follow click use the intent id instead of homeData.modelId.
     */
    private int isJin;

    @Override
    public void getPositon(int positon, String type, final Object o) {
        switch (type) {
            case "getY":
                // Example: an object whose string is "600" moves the header switch point to 600 px
                // of scroll.
                endY = Integer.parseInt(String.valueOf(o));
                break;
            case "UpImgsItem":
                // The upload limits come from homeData, so nothing opens before it arrives.
                if (homeData == null) {
                    break;
                }
                // Upload screen in create mode. The min, max and charge limits are passed as
                // strings, and the result reloads the list through onActivityResult.
                Intent intent = new Intent(this, UpImgsActivity.class);
                intent.putExtra("title", "\u4e0a\u4f20\u5957\u56fe");
                intent.putExtra("from", "model");
                intent.putExtra("userid", modelId + "");
                intent.putExtra("type", "creat");

                intent.putExtra("min", homeData.min + "");
                intent.putExtra("max", homeData.max + "");
                intent.putExtra("charge", homeData.charge + "");

                startActivityForResult(intent, Code.ModelHomeActivity);
                break;
            // "video" and "gv" open the item's detail screen through the base class's
            // startVerifyActivity. "gv" also passes the source.
            case "video":
                Intent videoIntent = new Intent();
                videoIntent.putExtra("id", ((ModelItemData) o).id + "");
                startVerifyActivity(MoiveContentActivity.class, videoIntent);
                break;
            case "gv":
                Intent picIntent = new Intent();
                picIntent.putExtra("id", ((ModelItemData) o).id + "");
                picIntent.putExtra("from", from);
                startVerifyActivity(PicActivity.class, picIntent);
                break;
            // Share needs a login. It stores the item's encrypted picture URL and id, also saves
            // the id through prAccess, then asks the server for share info; the popup opens in
            // that callback.
            case "fx":
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("\u8bf7\u5148\u767b\u5f55..");
                } else {
                    ModelItemData itemData = (ModelItemData) o;
                    shareImg = itemData.picurl;
                    picId = itemData.id + "";
                    App.prAccess.savePicId(picId);
                    shareInfoAsyPost.token = App.prAccess.readToken();
                    shareInfoAsyPost.execute(false);
                }

                break;
            // Only the "godness" owner can change the background; the popup opens centered over
            // the title.
            case "backimg":
                if (from.equals("godness")){
                    repairPop.showAtLocation(modelhome_title, Gravity.CENTER, 0, 0);
                }

                break;
            // Upload screen in edit mode for one item, identified by its id.
            case "setItem":
                Intent editIntent = new Intent(this, UpImgsActivity.class);
                editIntent.putExtra("title", "\u7f16\u8f91\u5957\u56fe");
                editIntent.putExtra("from", "model");
                editIntent.putExtra("userid", modelId + "");
                editIntent.putExtra("type", "set");
                editIntent.putExtra("id", ((ModelItemData) o).id + "");

                editIntent.putExtra("min", homeData.min + "");
                editIntent.putExtra("max", homeData.max + "");
                editIntent.putExtra("charge", homeData.charge + "");

                startActivityForResult(editIntent, Code.ModelHomeActivity);
                break;
            // Collect sets replace mode before posting, so the reload in the collect callback
            // replaces the rows.
            case "sc":
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("\u8bf7\u5148\u767b\u5f55..");
                } else {
                    isRef = true;
                    collectAsyPost.sessionId = App.prAccess.readUserId();
                    collectAsyPost.picId = ((ModelItemData) o).id + "";
                    collectAsyPost.token = App.prAccess.readToken();
                    collectAsyPost.execute(false);
                }
                break;
            // Shows the item's back_message in a dialog; a null or empty message shows nothing.
            case "fail":
                final ModelItemData data = (ModelItemData) o;
                if (data.back_message != null && !data.back_message.equals("")){
                    ExchangeDialog dialog = new ExchangeDialog(this, data.back_message) {
                        @Override
                        protected void doSomeThing() {
                            dismiss();
                        }
                    };
                    dialog.show();
                }

                break;
            // The first entry starts the camera and the second the album; the third only closes
            // the popup. The photo returns through resultPhotoPath.
            case "popwindow":
                if (o.toString().equals("\u76f8\u673a")) {
                    startCamera();
                } else if (o.toString().equals("\u76f8\u518c")) {
                    startAlbum();
                }
                if (repairPop.isShowing()) {
                    repairPop.dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Static id of the picture being shared. Set by "fx" and read by doComplete to report the
     * share.
     */
    private static String picId;

    // Share popup
    private FenxiangPopWindow fenxiang;
    /**
     * Share-info request. On success it decrypts the stored picture URL, loads the bitmap, crops
     * it and opens a new share window built around it.
     */
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int type, ShareInfoModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                shareInfoData = null;
                shareInfoData = resultModel.row;
                shareInfoData.picurl = Util.getInstense().decrypt(shareImg);

                // Glide loads the bitmap asynchronously, so the share window appears only after
                // the picture arrives.
                Glide.with(ModelHomeActivity.this).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        // Crop the share thumbnail to a centered square
                        int h = resource.getHeight();
                        int w = resource.getWidth();
                        // Example: 600 wide by 800 high crops from y = 100 to a 600 by 600 square;
                        // 800 wide by 600 high crops from x = 100 to 600 by 600. A square picture
                        // is kept as is.
                        if (h > w) {
                            resource = Bitmap.createBitmap(resource, 0, (h - w) / 2, w, w);
                        }
                        if (h < w) {
                            resource = Bitmap.createBitmap(resource, (w - h) / 2, 0, h, h);
                        }
                        // doIt stores the chosen platform in shareType, which doComplete reads
                        // when the share result comes back.
                        OnCLickForFenXiang click = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, resource), context, shareListenter) {
                            @Override
                            public void doIt(int type) {
                                shareType = type;
                            }
                        };
                        fenxiang = new FenxiangPopWindow(context, click);
                        if (!fenxiang.popupType) {
                            fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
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
     * Tencent share listener. It is given to the share content and to
     * Tencent.onActivityResultData, and reports successful shares to the server.
     */
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null result or an empty JSON object counts as a failed share; anything else is
            // reported.
            if (o == null) {
                UtilToast.show("\u5206\u4eab\u5931\u8d25");
                return;
            }
            JSONObject jo = (JSONObject) o;
            if (jo != null && jo.length() == 0) {
                UtilToast.show("\u5206\u4eab\u5931\u8d25");
            } else {
                doComplete((JSONObject) o);
            }
        }

        public void doComplete(JSONObject values) {
            String shareStr = "";
            // Maps the stored platform to the label sent to the server. QQ and QZone share one
            // label, and the two WeChat targets share another; an unmatched type sends "".
            switch (shareType) {
                case R.integer.QQ_SHARE:
                    shareStr = "qq";
                    break;
                case R.integer.QZONE_SHARE:
                    shareStr = "qq";
                    break;
                case R.integer.WB_SHARE:
                    shareStr = "\u5fae\u535a";
                    break;
                case R.integer.WX_SHARE:
                    shareStr = "\u5fae\u4fe1";
                    break;
                case R.integer.PYQ_SHARE:
                    shareStr = "\u5fae\u4fe1";
                    break;
            }
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.token = App.prAccess.readToken();
            shareAsyPost.share_type = shareStr;
            // An empty or null picId leaves shareAsyPost.picId at its previous value.
            if (picId != null && !picId.equals("")) {
                shareAsyPost.picId = Integer.parseInt(picId);
            }
            shareAsyPost.execute(false);
        }

        @Override
        public void onError(UiError uiError) {
            UtilToast.show("\u5206\u4eab\u5931\u8d25");
        }

        @Override
        public void onCancel() {
            UtilToast.show("\u5206\u4eab\u53d6\u6d88");
        }
    };

    // Reports a completed share to the server
    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String toast, int type, IntModel resultModel) throws Exception {
            if (resultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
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
     * Static platform chosen in the share window, set by doIt.
     */
    private static int shareType;

    /**
     * Encrypted URL of the picture being shared, set by "fx" and decrypted in the share-info
     * callback.
     */
    private String shareImg;
    private ShareInfoData shareInfoData;

    /**
     * Source tag from the intent; "" until onAsyLayoutInit reads it.
     */
    private String from = "";

    private ArrayList<String> list = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A QQ share result must be forwarded to Tencent so that shareListenter receives the
        // outcome.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
        }


        // Result 40017 only reloads from page 1. Result 40011 also reveals the right title button in
        // its pink style.
        if (requestCode == Code.ModelHomeActivity && resultCode == Code.UpImgsActivity) {
            isRef = true;
            pageNum = 1;
            doPost(false);
        }

        if (requestCode == Code.ModelHomeActivity && resultCode == Code.CreateMyAlbumActivity) {
            isRef = true;
            pageNum = 1;
            doPost(false);
            modelhome_title_right_click.setVisibility(View.VISIBLE);
            modelhome_title_right_img.setImageResource(R.mipmap.sandian_pink);
        }
    }

    /**
     * Compresses the picked photo and uploads it as the space background.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        try {
            // The photo is scaled and compressed through BitmapUtils, then saved as a PNG in the
            // app files directory under a name made of "images" and the current milliseconds.
            Bitmap bitmap = BitmapUtils.compressZoom(photoPath,750,600, 300);
            Log.e(TAG, "resultPhotoPath: "+bitmap.getWidth()+"----"+bitmap.getHeight()+"----"+bitmap.getByteCount()/1024+"KB");
            File file = UtilBitmap.saveBitmap(bitmap, getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
            Log.e(TAG, "resultPhotoPath: " + file.length()/1024+"KB");
            // The bitmap is freed after saving; only the file is uploaded.
            bitmap.recycle();
            changeSpaceBackAsyPost.userid = modelId;
            changeSpaceBackAsyPost.picurl = file;
            // The album id is 0 if no album response has arrived yet.
            changeSpaceBackAsyPost.id = alumId+"";
             changeSpaceBackAsyPost.execute(false);

        } catch (Exception e) {
            // Any failure is only printed, and nothing is uploaded.
            e.printStackTrace();
        }

    }

}
