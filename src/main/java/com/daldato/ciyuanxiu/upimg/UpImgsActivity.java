/*
 * Lets a user build a set of pictures, order them, describe them and choose whether the set is
 * charged, then publishes it. The "creat" type starts with an empty grid, while the "set" type
 * first loads an existing set through resetImgsAsyPost. Two parallel lists carry the pictures:
 * datas feeds the grid and ends with an empty add cell, and files holds one File per real picture
 * at the same index, so every add, delete, drag and return from the viewer updates both.
 * Submitting walks files through upImgPost, uploading one picture per request and chaining the
 * next from the upload callback while picarr and th_picarr collect the returned paths, then sends
 * them all in one publish request.
 */
package com.daldato.ciyuanxiu.upimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.ResetImgsAsyPost;
import com.daldato.ciyuanxiu.conn.UpImgAsyPost;
import com.daldato.ciyuanxiu.conn.UploadImgAllAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PicModel;
import com.daldato.ciyuanxiu.model.ResetImgsData;
import com.daldato.ciyuanxiu.model.ResetImgsModel;
import com.daldato.ciyuanxiu.model.UpImgListFile;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.utils.BitmapUtils;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.RepairPop;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBitmap;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 描述：上传套图activity
 */
public class UpImgsActivity extends AppV4PictureActivity implements View.OnClickListener, OnTriggerListenInView {
    /**
     * Spacer whose height is set to the status bar height in initTitle; it is also the anchor view
     * for the picture-source popup.
     */
    @BoundView(R.id.upimg_status)
    private TextView upimg_status;
    @BoundView(R.id.upimg_left_click)
    private LinearLayout upimg_left_click;
    @BoundView(R.id.upimg_title_name)
    private TextView upimg_title_name;
    @BoundView(R.id.upimg_prompt_tex)
    private TextView upimg_prompt_tex;
    /**
     * Toggles isShow; upimg_check_img_xia is visible while isShow is false and upimg_check_img_you
     * while it is true.
     */
    @BoundView(R.id.upimg_check_click)
    private LinearLayout upimg_check_click;
    @BoundView(R.id.upimg_check_img_xia)
    private ImageView upimg_check_img_xia;
    @BoundView(R.id.upimg_check_img_you)
    private ImageView upimg_check_img_you;
    @BoundView(R.id.upimg_check_tex)
    private TextView upimg_check_tex;
    /**
     * Edit/done toggle for the grid; hidden by initTitle and shown by showRight once datas holds
     * more than the add cell.
     */
    @BoundView(R.id.upimg_right_click)
    private LinearLayout upimg_right_click;
    @BoundView(R.id.upimg_right_tex)
    private TextView upimg_right_tex;
    /**
     * Three-column picture grid backed by datas, with the add cell as its last item.
     */
    @BoundView(R.id.upimg_recy)
    private RecyclerView upimg_recy;
    @BoundView(R.id.upimg_describe_ed)
    private EditText upimg_describe_ed;
    /**
     * The yes and no rows act as a radio pair for isPay; setPayType swaps their images.
     */
    @BoundView(R.id.upimg_check_yes_click)
    private LinearLayout upimg_check_yes_click;
    @BoundView(R.id.upimg_check_yes_img)
    private ImageView upimg_check_yes_img;
    @BoundView(R.id.upimg_check_no_click)
    private LinearLayout upimg_check_no_click;
    @BoundView(R.id.upimg_check_no_img)
    private ImageView upimg_check_no_img;
    /**
     * Its tick image is visible only while isAgree is true, and submit is refused until then.
     */
    @BoundView(R.id.upimg_agree_click)
    private LinearLayout upimg_agree_click;
    @BoundView(R.id.upimg_agree_img)
    private ImageView upimg_agree_img;
    @BoundView(R.id.upimg_agreement_click)
    private TextView upimg_agreement_click;
    @BoundView(R.id.upimg_sub_click)
    private LinearLayout upimg_sub_click;
    private UpPicData picData;
    private UpImgAdapter upImgAdapter;
    private ItemTouchHelper myItemTouchHelper;
    /**
     * Only drives which arrow image shows and a debug toast.
     */
    private boolean isShow;
    /**
     * While true, tapping a picture no longer opens the viewer and a long press starts a drag; the
     * adapter receives it through setIsShow.
     */
    private boolean canEdit;//是否可以编辑
    /**
     * Read as strings from the intent; min and max go through Integer.parseInt at submit, so a
     * null or non-numeric value throws there, and charge is only shown in the prompt text.
     */
    private String min, max, charge;//套图限制张数和收费配置
    private boolean isAgree;//是否同意
    /**
     * Sent as ispay 1 or 0 by publish; the "set" flow overwrites it from isCharge.
     */
    private boolean isPay = true;//是否收费（默认收费）
    /**
     * Trimmed description captured by the submit handler and sent by publish.
     */
    private String decp;
    /**
     * Grid items; each rebuild appends an empty UpPicData as the add cell and inserts go before
     * it, so real pictures sit at indexes 0 to size-2.
     */
    private ArrayList<UpPicData> datas = new ArrayList<>();
    /**
     * Created on each tap of the add cell and dismissed in getPositon once a choice is made.
     */
    private RepairPop pop;
    /**
     * Compressed copies of locally picked pictures, in upload order, with no placeholder entry;
     * a picture kept from the server ("set" flow) is held by its server path. The pick handlers
     * append to both lists, so a picture at index i here sits at index i in datas.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Lists decoded from the viewer's result; they feed datas and files in onActivityResult.
     */
    private UpImgListData listData;
    private UpImgListFile fileData;
    /**
     * Response body of the "set" load, kept after its fields are copied into the page.
     */
    private ResetImgsData data;
    /**
     * Loading overlay shown during submit; its no-op click listener swallows taps on the page
     * underneath.
     */
    @BoundView(R.id.upimg_all_click)
    private LinearLayout upimg_all_click;
    @BoundView(R.id.upimg_all_img)
    private ImageView upimg_all_img;
    /**
     * Shown only when the "from" extra is "business".
     */
    @BoundView(R.id.upimg_bus_check_click)
    private LinearLayout upimg_bus_check_click;
    //重设数据请求
    private ResetImgsAsyPost resetImgsAsyPost = new ResetImgsAsyPost(new AsyCallBack<ResetImgsModel>() {
        @Override
        public void onSuccess(String s, int i, ResetImgsModel resetImgsModel) throws Exception {
            // Code "600" calls AppExit and opens LoginActivity; any other code replaces the
            // description, charge flag and picture list with the loaded set.
            if (resetImgsModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                data = resetImgsModel.data;
                //重设描述
                upimg_describe_ed.setText(data.descript);
                //重设收费类型
                isPay = data.isCharge == 1;
                setPayType();
                //重设图片列表
                datas.clear();
                datas.addAll(resetImgsModel.data.datas);
                // Each loaded picture gets a File made from its server path so files stays
                // index-aligned with datas; upImgPost lists these by their thumbnail instead of
                // uploading the File.
                for (UpPicData kept : resetImgsModel.data.datas) {
                    files.add(new File(kept.picurl));
                }
                // The add cell goes after the loaded pictures, as in the "creat" flow.
                datas.add(new UpPicData());
                // Shown directly because a loaded set already has pictures.
                upimg_right_click.setVisibility(View.VISIBLE);
                // The grid is built only here, after the data arrive, so in this flow initRecy
                // runs once the response is in.
                initRecy();
            }

        }

        @Override
        public void onFail(String s, int i) throws Exception {

        }
    });
    /**
     * "&"-joined accumulators of full and thumbnail paths, in grid order; the submit handler
     * resets both to "" and publish strips the trailing separator.
     */
    private String picarr = "", th_picarr = "";
    //图片组合上传请求
    private UploadImgAllAsyPost uploadImgAllAsyPost = new UploadImgAllAsyPost(new AsyCallBack<PicModel>() {
        @Override
        public void onSuccess(String s, int i, PicModel picModel) throws Exception {
            // Same session rule as the other requests: code "600" exits to the login screen and
            // stops the chain.
            if (picModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                Log.e("onSuccess: ", index + "");
                //循环组合小图与原图上传
                if (index < files.size() - 1) {
                    index++;
                    picarr = picarr + picModel.data.picurl + "&";
                    th_picarr = th_picarr + picModel.data.thumbnail + "&";
                    upImgPost();
                } else {
                    // The last upload's paths must be appended before publish reads the
                    // accumulators.
                    picarr = picarr + picModel.data.picurl + "&";
                    th_picarr = th_picarr + picModel.data.thumbnail + "&";
                    publish();
                }
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            // Hides the overlay and resets index so the next submit starts from the first picture;
            // the accumulators are cleared by the submit handler.
            UtilToast.show(s);
            setBG();
            index = 0;
        }
    });

    /**
     * Sends the collected paths with the description, charge flag and ids as one request;
     * upImgAsyPost's callback finishes or reports the submit.
     */
    private void publish() {
        // Removes one trailing "&", e.g. "p1&p2&" becomes "p1&p2"; th_picarr is trimmed the same
        // way.
        if (picarr.lastIndexOf("&") == picarr.length() - 1) {
            picarr = picarr.substring(0, picarr.length() - 1);
        }
        if (th_picarr.lastIndexOf("&") == th_picarr.length() - 1) {
            th_picarr = th_picarr.substring(0, th_picarr.length() - 1);
        }
        // userid comes from the intent extra, while the token is read from App.prAccess.
        upImgAsyPost.userid = getIntent().getStringExtra("userid");
        // Only the "set" type sends the loaded set's id; "creat" sends null.
        if (getIntent().getStringExtra("type").equals("set")) {
            upImgAsyPost.id = getIntent().getStringExtra("id");
        } else {
            upImgAsyPost.id = null;
        }
        upImgAsyPost.descript = decp;
        upImgAsyPost.ispay = isPay ? 1 : 0;
        upImgAsyPost.pic_arr = picarr;
        upImgAsyPost.thumb_picarr = th_picarr;
        upImgAsyPost.token = App.prAccess.readToken();
        upImgAsyPost.execute(false);
    }

    /**
     * Hides the loading overlay and cancels the gif load on its image; called on every publish
     * outcome and on upload failure.
     */
    private void setBG() {
        upimg_all_click.setVisibility(View.GONE);
        Glide.clear(upimg_all_img);
    }

    //发布上传请求
    private UpImgAsyPost upImgAsyPost = new UpImgAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String s, int i, BaseModle baseModle) throws Exception {
            // Code "600" exits to login without clearing the overlay.
            if (baseModle.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                // Shows the server message, hides the overlay, returns Code.UpImgsActivity as the
                // result code and closes the page.
                UtilToast.show(s);
                setBG();
                setResult(Code.UpImgsActivity);
                finish();
                index = 0;
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            // Keeps the page and its pictures so the user can submit again; index is reset for
            // that retry.
            UtilToast.show(s);
            setBG();
            index = 0;
        }
    });

    /**
     * Window flags are set before super.onCreate and the layout: KitKat gets a translucent status
     * bar, Lollipop and later draw the layout behind a transparent one, and upimg_status fills
     * that space.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_upimg_layout);
    }

    /**
     * Limits are read before initTitle because its prompt text uses min and charge. The "set" type
     * starts the load request, and "creat" builds an empty grid at once; any other type builds no
     * grid.
     */
    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        min = getIntent().getStringExtra("min");
        max = getIntent().getStringExtra("max");
        charge = getIntent().getStringExtra("charge");
        //拦截加载遮罩下的点击
        upimg_all_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initTitle();
        if (getIntent().getStringExtra("type").equals("set")) {
            resetImgsAsyPost.userid = App.prAccess.readUserId();
            resetImgsAsyPost.id = getIntent().getStringExtra("id");
            resetImgsAsyPost.token = App.prAccess.readToken();
            resetImgsAsyPost.execute();
        } else if (getIntent().getStringExtra("type").equals("creat")) {
            initData();
            initRecy();
        }


    }

    //添加一个占位符
    private void initData() {
        // Gives a new set its add cell, which the grid shows as its only item.
        datas.add(new UpPicData());
    }

    /**
     * Builds the grid, the tap and long-press handling and the drag helper; any exception is only
     * printed, leaving the page without a working grid.
     */
    private void initRecy() {
        try {
            // Vertical scrolling is turned off in the grid itself, with nested scrolling disabled
            // below.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                    return false;
                }
            };
            upimg_recy.setLayoutManager(layoutManager);
            upimg_recy.setNestedScrollingEnabled(false);
            upimg_recy.setHasFixedSize(true);
            upimg_recy.setFocusable(false);
            //初始化adapter
            upImgAdapter = new UpImgAdapter(this, datas, this);
            upImgAdapter.setIsShow(canEdit);
            //绑定adapter
            upimg_recy.setAdapter(upImgAdapter);
            //child点击事件
            upimg_recy.addOnItemTouchListener(new OnRecyclerItemClickListener(upimg_recy) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The last position is the add cell: tapping it opens the camera/album/cancel
                    // popup, whose choice comes back through getPositon.
                    if (vh.getLayoutPosition() == datas.size() - 1) {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add("相机");
                        strings.add("相册");
                        strings.add("取消");
                        pop = new RepairPop(UpImgsActivity.this, strings, UpImgsActivity.this);
                        pop.showAtLocation((View) findViewById(R.id.upimg_status), Gravity.BOTTOM, 0, 0);
                    } else if (!canEdit) {
                        //查看大图
                        ArrayList<UpPicData> pictures = new ArrayList<>();
                        // The viewer gets a copy of datas without the add cell and the files list,
                        // both as Gson JSON, plus the tapped position as a string; its result
                        // comes back in onActivityResult.
                        pictures.addAll(datas);
                        pictures.remove(pictures.size()-1);
                        UpImgListData data = new UpImgListData();
                        data.setData(pictures);
                        UpImgListFile fileData = new UpImgListFile();
                        fileData.setData(files);
                        Intent intent = new Intent(UpImgsActivity.this, ShowImgActivity.class);
                        intent.putExtra("data", new Gson().toJson(data));
                        intent.putExtra("files", new Gson().toJson(fileData));
                        intent.putExtra("index", vh.getAdapterPosition() + "");
                        UpImgsActivity.this.startActivityForResult(intent, Code.UpImgsActivity);

                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    // Drag starts only here, on a real picture while editing, because
                    // isLongPressDragEnabled returns false.
                    if (!(vh.getLayoutPosition() == datas.size() - 1) && canEdit) {
                        //如果手动调用startDrag方法之后，ItemTouchHelper中的onSelectedChanged方法会回调，在onSelectedChanged方法中可以更改Item背景等等
                        myItemTouchHelper.startDrag(vh);
                    }
                }
            });
            //设置ItemTouchHelper
            myItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                // A grid allows dragging in all four directions; swipe flags are 0, so onSwiped
                // never runs.
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    int dragFlags = 0;
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        //网格布局上下左右都可以拖动
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT;
                        return makeMovementFlags(dragFlags, 0);
                    }
                    //设置ItemTouchHelper的拖动方向，上下
                    dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    //得到从哪个位置拖动到哪个位置
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // A drop on the add cell is clamped to the last real picture so the add cell
                    // stays last. With 4 pictures, datas has 5 entries and a drop on 4 becomes 3.
                    if (toPosition == datas.size() - 1) {
                        toPosition = datas.size() - 2;
                    }
                    //交换两个位置上的数据
                    if (fromPosition < toPosition) {
                        // Adjacent swaps move the item one step at a time. From 0 to 2: swap 0-1
                        // then 1-2, so the dragged picture ends at 2 and the two it passed shift
                        // left; files gets the same swaps to stay aligned.
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(datas, i, i + 1);
                            Log.e("onMove: ", files.get(i).toString());
                            Collections.swap(files, i, i + 1);
                            Log.e("onMove: ", files.get(i).toString());

                        }
                    } else {
                        // Same stepping downward for a move toward the start of the list.
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(datas, i, i - 1);
                            Log.e("onMove: ", files.get(i).toString());
                            Collections.swap(files, i, i - 1);
                            Log.e("onMove: ", files.get(i).toString());
                        }
                    }
                    try {
                        // Only the moved item is animated; a failure here is printed and the data
                        // order is still kept.
                        upImgAdapter.notifyItemMoved(fromPosition, toPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true tells ItemTouchHelper the move was applied.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }


                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    //系统产生对当前被选中的ViewHolder的时候会回调这个方法
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        //拓展 在这里可以对拖动的ItemView背景，选中状态等做相关更改。
                        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                        // The delete button is hidden while an item is held so it isn't tapped
                        // mid-drag.
                        viewHolder.itemView.findViewById(R.id.per_photo_item_delete).setVisibility(View.GONE);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    //用户操作完毕后，恢复刚才设置的效果
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    // Restores the delete button hidden in onSelectedChanged once the drag ends.
                    viewHolder.itemView.findViewById(R.id.per_photo_item_delete).setVisibility(View.VISIBLE);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Turns off automatic long-press drag so onItemLongClick alone decides which
                    // items move.
                    return false;
                }
            });
            //将RecyclerView绑定上ItemTouchHelper
            myItemTouchHelper.attachToRecyclerView(upimg_recy);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets the header, prompt and listeners from the intent extras; it runs before any data load.
     */
    private void initTitle() {
        if (getIntent().getStringExtra("from").equals("business")) {
            upimg_bus_check_click.setVisibility(View.VISIBLE);
        } else {
            upimg_bus_check_click.setVisibility(View.GONE);
        }
        // Shows the default charged state until a loaded set changes isPay.
        setPayType();
        upimg_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        upimg_left_click.setOnClickListener(this);
        upimg_title_name.setText(getIntent().getStringExtra("title"));
        // Uses min and charge as given, e.g. min "3" and charge "5" give "至少上传3张,从第5张开始收费".
        upimg_prompt_tex.setText("至少上传" + min + "张,从第" + charge + "张开始收费");
        upimg_check_click.setOnClickListener(this);
        upimg_right_click.setVisibility(View.GONE);
        upimg_right_click.setOnClickListener(this);
        upimg_check_yes_click.setOnClickListener(this);
        upimg_check_no_click.setOnClickListener(this);
        upimg_sub_click.setOnClickListener(this);
        upimg_agree_click.setOnClickListener(this);
        upimg_agreement_click.setOnClickListener(this);
        upimg_check_tex.setText("请选择专辑");
    }

    /**
     * Selected image on the yes row when isPay is true, on the no row otherwise.
     */
    private void setPayType() {
        upimg_check_yes_img.setImageResource(isPay ? R.mipmap.select_main : R.mipmap.normal_mian);
        upimg_check_no_img.setImageResource(isPay ? R.mipmap.normal_mian : R.mipmap.select_main);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The viewer returns its lists as JSON, or the string "noData" when no pictures remain,
        // which leaves only the add cell and an empty files list.
        if (requestCode == Code.UpImgsActivity && resultCode == Code.ShowImgActivity) {
            String dataS = data.getStringExtra("data");
            String files = data.getStringExtra("files");
            if (dataS.equals("noData")) {
                datas.clear();
                datas.add(new UpPicData());
                this.files.clear();
                upimg_right_click.setVisibility(View.VISIBLE);
            } else {
                // datas and files are rebuilt from the viewer's lists and the add cell is appended
                // again.
                listData = new Gson().fromJson(dataS, UpImgListData.class);
                datas.clear();
                datas.addAll(listData.getData());
                fileData = new Gson().fromJson(files, UpImgListFile.class);
                this.files.clear();
                this.files.addAll(fileData.getData());
                datas.add(new UpPicData());
            }
            showRight();
            upImgAdapter.setList(datas);
            upImgAdapter.notifyDataSetChanged();
        }
        // Album picks arrive as ImageItem objects under "extra_result_items"; each is compressed
        // and saved, then its File is appended to files.
        if (requestCode == Code.IMAGE_PICKER && data != null) {
            try {

                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < list.size(); i++) {
                    //获取个图片
                    Bitmap bmp = BitmapUtils.compressZoom(list.get(i).path, 922, 1538, 200);
                    // The path joins "/images" and the timestamp without a separator, giving a
                    // file such as images<millis>.png directly in the app's files directory.
                    File newFile = UtilBitmap.saveBitmap(bmp, getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
                    //files没有占位符，追加到末尾与datas保持一致
                    files.add(newFile);
                    Log.e("onActivityResult: ", newFile.toString());
                    UpPicData upPicData = new UpPicData();
                    upPicData.picurl = list.get(i).path;
                    // Inserted just before the add cell, and at 0 if datas is empty; the grid item
                    // keeps the picked path and the upload uses the saved File.
                    datas.add(datas.size() - 1 < 0 ? 0 : datas.size() - 1, upPicData);
                }
                showRight();
                upImgAdapter.setList(datas);
                upImgAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Position in files of the next picture to handle during submit; shared by upImgPost and the
     * upload callback, and reset to 0 only when publish succeeds or a request fails.
     */
    int index = 0;

    /**
     * Handles files from index onward: kept pictures are appended directly and the first local one
     * is uploaded; when none remain it publishes, even without any upload.
     */
    private void upImgPost() {
        // Pictures kept from the server already have a thumbnail: they are listed, not uploaded
        // again.
        for (; index < files.size() && datas.get(index).thumbnail != null; index++) {
            picarr = picarr + datas.get(index).picurl + "&";
            th_picarr = th_picarr + datas.get(index).thumbnail + "&";
        }
        // Every remaining picture was a kept one, so the chain ends with publish.
        if (index == files.size()) {
            publish();
            return;
        }
        // Local picks set only picurl, so the loop stops at them and the compressed File at that
        // index is uploaded.
        uploadImgAllAsyPost.picture = files.get(index);
        uploadImgAllAsyPost.token = App.prAccess.readToken();
        uploadImgAllAsyPost.execute(false);

    }

    /**
     * The edit toggle is shown only when at least one real picture sits before the add cell.
     */
    private void showRight() {
        if (datas.size() > 1) {
            upimg_right_click.setVisibility(View.VISIBLE);
        } else {
            upimg_right_click.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a photo path the same way as an album pick: compress, save under files, append to
     * files and insert before the add cell.
     */
    @Override
    protected void resultPhotoPath(ImageView portrait, String photoPath) {
        try {
            //获取个图片
            Bitmap bmp = BitmapUtils.compressZoom(photoPath, 922, 1538, 200);

            // Logs the bitmap's size at 4 bytes per pixel, e.g. 1000x2000 gives 7812KB, next to
            // the saved file's size.
            Log.e("resultPhotoPath: ", bmp.getWidth() + "----" + bmp.getHeight() + "----" + bmp.getHeight() * bmp.getWidth() * 4 / 1024 + "KB");
            File newFile = UtilBitmap.saveBitmap(bmp, getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
            Log.e("resultPhotoPath: ", newFile.length() / 1024 + "KB");
            //files没有占位符，追加到末尾与datas保持一致
            files.add(newFile);
            UpPicData upPicData = new UpPicData();
            upPicData.picurl = photoPath;
            // Same insertion rule as album picks: before the add cell, or at 0 on an empty list.
            datas.add(datas.size() - 1 >= 0 ? datas.size() - 1 : 0, upPicData);

            upImgAdapter.setList(datas);
            upImgAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One handler for every clickable view set up in initTitle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upimg_left_click:
                finish();
                break;
            case R.id.upimg_agree_click:
                //是否已经同意发布协议
                isAgree = !isAgree;
                upimg_agree_img.setVisibility(isAgree ? View.VISIBLE : View.GONE);
                break;
            case R.id.upimg_right_click:
                //是否可以编辑状态
                canEdit = !canEdit;
                upimg_right_tex.setText(canEdit ? "完成" : "编辑");
                upImgAdapter.setIsShow(canEdit);
                upImgAdapter.setList(datas);
                upImgAdapter.notifyDataSetChanged();
                break;
            case R.id.upimg_check_click:
                //是否已展开自定义分类
                isShow = !isShow;
                UtilToast.show(isShow ? "show" : "notshow");
                if (isShow) {
                    upimg_check_img_xia.setVisibility(View.GONE);
                    upimg_check_img_you.setVisibility(View.VISIBLE);
                } else {
                    upimg_check_img_you.setVisibility(View.GONE);
                    upimg_check_img_xia.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.upimg_check_no_click:
                //切换计费
                isPay = false;
                setPayType();
                break;
            case R.id.upimg_check_yes_click:
                //切换计费
                isPay = true;
                setPayType();
                break;
            case R.id.upimg_agreement_click:
                //查看发布协议
                Intent intent = new Intent();
                // A relative path is passed; WebViewShowActivity receives it with the page title.
                intent.putExtra("url", "/second/public/index.php/index/danye/index?id=9");
                intent.putExtra("title", "发布协议");
                startVerifyActivity(WebViewShowActivity.class, intent);
                break;
            case R.id.upimg_sub_click:
                //发布提交
                if (!isAgree) {
                    UtilToast.show("您需要先同意发布协议");
                    return;
                }
                // Trimmed, so a description of only spaces counts as empty.
                decp = upimg_describe_ed.getText().toString().trim();
                if (decp == null || decp.equals("")) {
                    UtilToast.show("请输入套图描述");
                    return;
                }
                // If the last entry has a picurl there is no add cell and every entry counts;
                // otherwise the add cell is subtracted. With min 3, max 9 and 3 pictures plus the
                // add cell, the count is 3 and passes.
                if (!(datas.get(datas.size() - 1).picurl == null || datas.get(datas.size() - 1).picurl.equals(""))) {

                    if (datas.size() < Integer.parseInt(min) || datas.size() > Integer.parseInt(max)) {
                        UtilToast.show("套图限制最少" + min + "个,最多" + max + "个");
                        return;
                    }
                } else if (datas.size() - 1 < Integer.parseInt(min) || datas.size() - 1 > Integer.parseInt(max)) {
                    UtilToast.show("套图限制最少" + min + "个,最多" + max + "个");
                    return;
                }
                // Clears the accumulators; index is not reset here and relies on the completion
                // and failure callbacks having set it to 0.
                picarr = th_picarr = "";
                upImgPost();
                // The overlay and its gif are shown after the first request starts and stay until
                // setBG hides them.
                upimg_all_click.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.load_gray).asGif().into(upimg_all_img);


                break;

        }
    }

    /**
     * Receives adapter item actions and popup choices, told apart by tag.
     */
    @Override
    public void getPositon(int position, String tag, Object item) {
        switch (tag) {
            case "delete":
                //删除图片
                datas.remove(position);
                files.remove(position);
                upImgAdapter.setList(datas);
                upImgAdapter.notifyDataSetChanged();
                break;
            case "popwindow":
                //拍照
                if (item.toString().equals("相机")) {
                    startCamera();
                }
                //相册
                else if (item.toString().equals("相册")) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), Code.IMAGE_PICKER);
                }
                // The popup is dismissed after any choice, including "取消", which starts nothing.
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
        }
    }
}
