/*
 * Runs a form for submitting a business registration with two photo lists: personal photos and
 * business license photos. Each field's text reaches a matching String field through a per-field
 * TextWatcher. Photos are picked by camera or album, compressed and uploaded one at a time, and
 * each reply is routed by uploadTarget into the list that started the pick. The two RecyclerView
 * adapters share the activity's own ArrayLists, so every list change is followed by setList and
 * notifyDataSetChanged. Submitting checks the fields in a fixed order, asks for confirmation,
 * joins the photo URLs with "&" and posts everything through one reused BusinessRegidteAsyPost.
 */
package com.daldato.ciyuanxiu.certivfiaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.BusinessRegidteAsyPost;
import com.daldato.ciyuanxiu.conn.DeleteImgAsyPost;
import com.daldato.ciyuanxiu.conn.UploadImgAllAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PicModel;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.daldato.ciyuanxiu.view.RepairPop;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBitmap;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

/**
 * 商家入驻页面
 */

public class BusEditorActivity extends AppV4PictureActivity implements View.OnClickListener, OnTriggerListenInView, TextView.OnEditorActionListener {

    @BoundView(R.id.activity_bus_stutas)
    private TextView activity_bus_stutas;
    @BoundView(R.id.activity_bus_title)
    private View activity_bus_title;
    @BoundView(R.id.activity_bus_editor_edit)
    private EditText activity_bus_editor_edit;
    @BoundView(R.id.activity_bus_addr_edit)
    private EditText activity_bus_addr_edit;
    @BoundView(R.id.activity_bus_tel_edit)
    private EditText activity_bus_tel_edit;
    @BoundView(R.id.activity_bus_con_edit)
    private EditText activity_bus_con_edit;
    @BoundView(R.id.activity_bus_card_edit)
    private EditText activity_bus_card_edit;
    @BoundView(R.id.activity_bus_mobile_edit)
    private EditText activity_bus_mobile_edit;
    @BoundView(R.id.activity_bus_qq_edit)
    private EditText activity_bus_qq_edit;
    @BoundView(R.id.activity_bus_mail_edit)
    private EditText activity_bus_mail_edit;
    @BoundView(R.id.bus_per_photo_recy)
    private RecyclerView bus_per_photo_recy;
    @BoundView(R.id.bus_live_photo_recy)
    private RecyclerView bus_live_photo_recy;
    @BoundView(R.id.activity_editor_miaoshu)
    private EditText activity_editor_miaoshu;
    @BoundView(R.id.editor_bus_agree_img)
    private ImageView editor_bus_agree_img;
    @BoundView(R.id.editor_bus_agree_click)
    private LinearLayout editor_bus_agree_click;
    @BoundView(R.id.editor_bus_agreement_click)
    private TextView editor_bus_agreement_click;
    @BoundView(R.id.editor_bus_submit_click)
    private LinearLayout editor_bus_submit_click;
    /**
     * Each adapter is built in initRecy around the same list object the activity mutates, so the
     * activity can change the list and then just notify the adapter.
     */
    private PerPhotoAdapter perAdapter;
    private LivePhotoAdapter liveAdapter;
    /**
     * Toggled by the agreement row; submission is refused while it is false.
     */
    private boolean isAgree;
    /**
     * Whether the personal photo adapter shows delete controls; a long press flips it and any
     * delete resets it to false.
     */
    private boolean isPerDeleteShow;
    private boolean isLiveDeleteShow;
    /**
     * Built only inside the confirm dialog by appending URLs. It is reset to "" only by the
     * failure dialog's doSomeThing callback, so it must be empty before the next submit or old
     * URLs stay in front.
     */
    private String pic = "";
    private String license = "";
    /**
     * These stay null until the user types in the matching field; clearing a field leaves "",
     * which doSubPost treats the same as null.
     */
    private String name;
    private String address;
    /**
     * Filled from activity_bus_tel_edit and optional: it is sent as "" when the field was never
     * touched.
     */
    private String seat_number;
    /**
     * Filled from activity_bus_mobile_edit, not from the tel field, and checked with
     * UtilMatches.checkMobile before submit.
     */
    private String tel;
    private String contacts;
    private String carded;
    private String qq;
    private String email;
    private String text;
    /**
     * Set to 3 when a personal-photo pick starts and 4 for a license-photo pick; the upload
     * callback uses it to choose the target list. It is -1 until the first pick, and then the
     * upload result is dropped.
     */
    private int uploadTarget = -1;
    private RepairPop repairPop;
    /**
     * Holds up to three entries. While there is room, the last entry is an empty UpPicData that
     * acts as the add-photo slot, e.g. [placeholder] -> [a, placeholder] -> [a, b, placeholder] ->
     * [a, b, c] once full.
     */
    private ArrayList<UpPicData> perPicData = new ArrayList<>();
    private ArrayList<UpPicData> livePicData = new ArrayList<>();
    /**
     * Last uploaded picture, written by the upload callback before it is inserted into a list.
     */
    private UpPicData data;
    /**
     * Options for the picker popup: camera, album and cancel. getPositon only reacts to the first
     * two, so cancel just closes the popup.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * The window flags are set before super.onCreate and before the layout is attached. On 4.4 the
     * status bar becomes translucent; on 5.0 and later the content is laid out under a fully
     * transparent status bar. initTitle then sizes a spacer view so the title sits below it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*4.4版本采用沉浸任务栏模式*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //5.0以上则设置为全透明状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LAYOUT_STABLE
            // keeps the insets from shifting when system bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_bus_layout);
    }

    /**
     * The order matters: initData must add the placeholder entries and popup options before
     * initRecy hands the lists to the adapters, and initListener wires the fields before the user
     * can type.
     */
    @Override
    public void onAsyLayoutInit(Bundle userdata) {
        super.onAsyLayoutInit(userdata);
        initTitle();
        initListener();
        initData();
        initRecy();
    }

    //初始化recyclerview
    private void initRecy() {
        // Each RecyclerView needs its own LayoutManager instance, so two horizontal managers are
        // created.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bus_per_photo_recy.setLayoutManager(mLayoutManager);
        perAdapter = new PerPhotoAdapter(this, this);
        perAdapter.setList(perPicData);
        bus_per_photo_recy.setAdapter(perAdapter);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bus_live_photo_recy.setLayoutManager(mLayoutManager2);
        liveAdapter = new LivePhotoAdapter(this, this);
        liveAdapter.setList(livePicData);
        bus_live_photo_recy.setAdapter(liveAdapter);
    }

    /**
     * Seeds each photo list with exactly one empty placeholder, which is the state doSubPost reads
     * as "no photo uploaded".
     */
    private void initData() {
        list.add("相机");
        list.add("相册");
        list.add("取消");
        perPicData.add(new UpPicData());
        livePicData.add(new UpPicData());
    }

    /**
     * Each watcher keeps its own EditText so afterTextChanged can tell by view id which String
     * field to update.
     */
    private void initListener() {
        activity_bus_editor_edit.addTextChangedListener(new MyTextWatcher(activity_bus_editor_edit));
        activity_bus_addr_edit.addTextChangedListener(new MyTextWatcher(activity_bus_addr_edit));
        activity_bus_tel_edit.addTextChangedListener(new MyTextWatcher(activity_bus_tel_edit));
        activity_bus_con_edit.addTextChangedListener(new MyTextWatcher(activity_bus_con_edit));
        activity_bus_card_edit.addTextChangedListener(new MyTextWatcher(activity_bus_card_edit));
        activity_bus_mobile_edit.addTextChangedListener(new MyTextWatcher(activity_bus_mobile_edit));
        activity_bus_qq_edit.addTextChangedListener(new MyTextWatcher(activity_bus_qq_edit));
        activity_bus_mail_edit.addTextChangedListener(new MyTextWatcher(activity_bus_mail_edit));
        activity_editor_miaoshu.addTextChangedListener(new MyTextWatcher(activity_editor_miaoshu));
        editor_bus_submit_click.setOnClickListener(this);
        editor_bus_agree_click.setOnClickListener(this);
        editor_bus_agreement_click.setOnClickListener(this);
    }

    /**
     * The status spacer's height is set to the real status bar height to make up for the
     * transparent, full-screen layout chosen in onCreate.
     */
    private void initTitle() {
        /*获取状态栏高度*/
        int statusBarHeight = StautBarUtils.getInstense().getStatusBarHeight(getBaseContext());
        activity_bus_stutas.setHeight(statusBarHeight);
        TextView title= (TextView) activity_bus_title.findViewById(R.id.base_title);
        // The title comes from the "title" intent extra, so the caller decides the heading text.
        title.setText(getIntent().getStringExtra("title"));
        ImageView base_left_img= (ImageView) activity_bus_title.findViewById(R.id.base_left_img);
        base_left_img.setImageResource(R.mipmap.top_return);
        LinearLayout base_left_click= (LinearLayout) activity_bus_title.findViewById(R.id.base_left_click);
        base_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_line= (TextView) activity_bus_title.findViewById(R.id.base_title_line);
        title_line.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_bus_agree_click:
                // Only the checkmark image is shown or hidden; the row itself stays clickable for
                // the next toggle.
                isAgree = !isAgree;
                editor_bus_agree_img.setVisibility(isAgree ? View.VISIBLE : View.GONE);
                break;
            case R.id.editor_bus_agreement_click:
                Intent edamt = new Intent();
                edamt.putExtra("type", "bus");
                edamt.putExtra("title", "商务认证协议");
                // Opens the agreement screen with type "bus" and a fixed title; agreeing is still
                // done by the separate toggle row.
                startVerifyActivity(EdAmtActivity.class, edamt);
                break;
            case R.id.editor_bus_submit_click:
                // The agreement check runs before any field validation, so an unchecked box hides
                // all other errors.
                if (!isAgree) {
                    UtilToast.show("您需要先同意商务认证协议");
                    return;
                }
                doSubPost();
                break;
        }
    }

    //提交post请求
    private void doSubPost() {
        // Validates in a fixed order and shows the first failure as a toast: name, address,
        // contacts, ID number, mobile, email, personal photo, license photo, then description.
        // seat_number and qq are never checked. Only when all pass does it open a confirmation
        // dialog that builds and sends the request.
        if (this.name != null && !this.name.equals("")) {
            if (this.address != null && !this.address.equals("")) {
                if (this.contacts != null && !this.contacts.equals("")) {
                    if (this.carded != null && !this.carded.equals("")) {
                        // The ID number is format-checked right after the non-empty check, so a
                        // wrong ID is reported before any later missing field.
                        if (!UtilMatches.checkIdentity(carded)) {
                            UtilToast.show("请输入正确的身份证号码");
                            return;
                        }
                        if (this.tel != null && !this.tel.equals("")) {
                            if (!UtilMatches.checkMobile(tel)) {
                                UtilToast.show("请输入正确的手机号码");
                                return;
                            }
                            if (this.email != null && !this.email.equals("")) {
                                if (!UtilMatches.checkEmail(email)) {
                                    UtilToast.show("请输入正确的邮箱地址");
                                    return;
                                }
                                // A list that still holds only its initial placeholder, with a
                                // null picurl, means no photo was uploaded for that group.
                                if (perPicData.size() == 1 && perPicData.get(0).picurl == null) {
                                    UtilToast.show("请上传本人照片");
                                    return;
                                }
                                if (livePicData.size() == 1 && livePicData.get(0).picurl == null) {
                                    UtilToast.show("请上传营业执照照片");
                                    return;
                                }
                                // The description is the last required field; the confirm dialog
                                // is built only after it is present.
                                if (text != null && !text.equals("")) {
                                    new UpdataDialog(this, "提交后不可修改", "确定") {
                                        @Override
                                        public void onAffirm() {
                                            // Before joining, the trailing placeholder is removed
                                            // when its quan_thumbnail is null or empty. A full
                                            // list of three real photos has no placeholder and is
                                            // left as is. onFail adds the slot back if the request
                                            // fails.
                                            if (perPicData.get(perPicData.size() - 1).quan_thumbnail == null || perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")) {
                                                perPicData.remove(perPicData.size() - 1);
                                            }
                                            if (livePicData.get(livePicData.size() - 1).quan_thumbnail == null || livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")) {
                                                livePicData.remove(livePicData.size() - 1);
                                            }
                                            // Joins picurl values with "&" and no trailing
                                            // separator; e.g. urls u1, u2, u3 give "u1&u2&u3", and
                                            // a single url gives "u1".
                                            for (int i = 0; i < perPicData.size(); i++) {
                                                if (i < perPicData.size() - 1) {
                                                    pic += perPicData.get(i).picurl + "&";
                                                } else if (i == perPicData.size() - 1) {
                                                    pic += perPicData.get(perPicData.size() - 1).picurl;
                                                }
                                            }
                                            for (int i = 0; i < livePicData.size(); i++) {
                                                if (i < livePicData.size() - 1) {
                                                    license += livePicData.get(i).picurl + "&";
                                                } else if (i == livePicData.size() - 1) {
                                                    license += livePicData.get(livePicData.size() - 1).picurl;
                                                }
                                            }
                                            // seat_number is optional and may never have been set
                                            // by its watcher, so null becomes "" before it is
                                            // sent.
                                            if (seat_number == null){
                                                seat_number = "";
                                            }
                                            // The same request object is reused on every submit,
                                            // so each field is assigned again here before execute.
                                            businessRegidteAsyPost.userId = App.prAccess.readUserId();
                                            businessRegidteAsyPost.name = name;
                                            businessRegidteAsyPost.address = address;
                                            businessRegidteAsyPost.seat_number = seat_number;
                                            businessRegidteAsyPost.contacts = contacts;
                                            businessRegidteAsyPost.tel = tel;
                                            businessRegidteAsyPost.carded = carded;
                                            businessRegidteAsyPost.qq = qq;
                                            businessRegidteAsyPost.email = email;
                                            businessRegidteAsyPost.pic = pic;
                                            businessRegidteAsyPost.license = license;
                                            businessRegidteAsyPost.text = text;
                                            // The dialog is dismissed right after execute; the
                                            // outcome is shown later by the request callbacks.
                                            businessRegidteAsyPost.execute();
                                            dismiss();
                                        }

                                        @Override
                                        public void onBack() {
                                            dismiss();
                                        }
                                    }.show();
                                } else {
                                    UtilToast.show("请输入自我描述");
                                }
                            } else {
                                UtilToast.show("请输入邮箱地址");
                            }
                        } else {
                            UtilToast.show("请输入手机号");
                        }
                    } else {
                        UtilToast.show("请输入身份证号");
                    }
                } else {
                    UtilToast.show("请输入联系人姓名");
                }
            } else {
                UtilToast.show("请输入办公地址");
            }
        } else {
            UtilToast.show("请输入公司或工作室名称");
        }
    }

    /**
     * Receives events from both photo adapters and the picker popup, told apart by tag. Taps on
     * the add slot open the popup, the popup choice starts the camera or the album, long presses
     * toggle delete mode and deletes update the list and remove the server copies.
     */
    @Override
    public void getPositon(int position, String tag, Object pojo) {
        switch (tag) {
            case "perItem":
                // A tapped entry that already has a thumbnail is an uploaded photo, so only the
                // empty placeholder opens the picker.
                if (((UpPicData)pojo).quan_thumbnail != null){
                    return;
                }else if (perPicData.size() >= 3 && perPicData.get(perPicData.size() - 1).quan_thumbnail != null && !perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")){
                    UtilToast.show("最多只能上传三张图片 ");
                    return;
                }else {
                    // Records which list the coming upload belongs to before the popup opens,
                    // since the upload result comes back later through resultPhotoPath.
                    uploadTarget = 3;
                    repairPop = new RepairPop(this, list, this);
                    repairPop.showAtLocation(activity_bus_title, Gravity.CENTER, 0, 0);
                }
                break;
            case "liveItem":
                if (((UpPicData)pojo).quan_thumbnail != null){
                    return;
                }else if (livePicData.size() >= 3 && livePicData.get(livePicData.size() - 1).quan_thumbnail != null && !livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")){
                    UtilToast.show("最多只能上传三张图片 ");
                    return;
                }else {
                    uploadTarget = 4;
                    repairPop = new RepairPop(this, list, this);
                    repairPop.showAtLocation(activity_bus_title, Gravity.CENTER, 0, 0);
                }
                break;
            case "popwindow":
                // The popup item text is compared with the same strings added in initData, so
                // those strings must stay in sync.
                if (pojo.toString().equals("相机")) {
                    startCamera();
                } else if (pojo.toString().equals("相册")) {
                    startAlbum();
                }
                // The popup is closed after any choice, cancel included.
                if (repairPop.isShowing()) {
                    repairPop.dismiss();
                }
                break;
            case "perItemLong":
                // One shared flag per list, so a long press on any item shows or hides delete
                // controls for the whole row.
                isPerDeleteShow = !isPerDeleteShow;
                perAdapter.setIsShow(isPerDeleteShow);
                perAdapter.notifyDataSetChanged();
                break;
            case "perItemDelete":
                isPerDeleteShow = false;
                // When the list is full (three real photos), deleting one would leave no add slot,
                // so a new placeholder is appended; e.g. [a, b, c] minus b gives [a, c,
                // placeholder]. Otherwise the placeholder is already last and a plain remove is
                // enough.
                if (perPicData.size() == 3 && perPicData.get(perPicData.size() - 1).quan_thumbnail != null && !perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")) {
                    perPicData.remove(position);
                    perPicData.add(new UpPicData());
                } else {
                    perPicData.remove(position);
                }
                // The same DeleteImgAsyPost is run twice, first with the full picture URL and then
                // with the thumbnail URL, so both server files are asked to be deleted. Errors are
                // ignored by its empty onFail.
                deleteImgAsyPost.picurl = ((UpPicData)pojo).picurl;
                deleteImgAsyPost.execute(false);
                deleteImgAsyPost.picurl = ((UpPicData)pojo).thumbnail;
                deleteImgAsyPost.execute(false);
                perAdapter.setList(perPicData);
                perAdapter.setIsShow(isPerDeleteShow);
                perAdapter.notifyDataSetChanged();
                break;
            case "liveItemLong":
                isLiveDeleteShow = !isLiveDeleteShow;
                liveAdapter.setIsShow(isLiveDeleteShow);
                liveAdapter.notifyDataSetChanged();
                break;
            case "liveItemDelete":
                isLiveDeleteShow = false;
                // Same rule as the personal list: removing from a full list of three real photos
                // appends a new placeholder so an add slot stays.
                if (livePicData.size() == 3 && livePicData.get(livePicData.size() - 1).quan_thumbnail != null && !livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")) {
                    livePicData.remove(position);
                    livePicData.add(new UpPicData());
                } else {
                    livePicData.remove(position);
                }
                deleteImgAsyPost.picurl = ((UpPicData)pojo).picurl;
                deleteImgAsyPost.execute(false);
                deleteImgAsyPost.picurl = ((UpPicData)pojo).thumbnail;
                deleteImgAsyPost.execute(false);
                liveAdapter.setList(livePicData);
                liveAdapter.setIsShow(isLiveDeleteShow);
                liveAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Called with the chosen photo's path. The photo is scaled to fit 750 by 750, saved as a PNG
     * in the app files directory under a name made of "images" plus the current time in
     * milliseconds, then uploaded. Any exception is printed and nothing is uploaded.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        try {
            Bitmap bitmap = UtilBitmap.compressZoom(path, 750, 750);
            File picture = UtilBitmap.saveBitmap(bitmap, getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
            // Logs the compressed file size in kilobytes by integer division, e.g. 153600 bytes
            // logs "150KB".
            Log.e("resultPhotoPath: ", picture.length() / 1024 + "KB");
            uploadImgAllAsyPost.picture = picture;
            uploadImgAllAsyPost.execute(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves the editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Mirrors each EditText into its String field after every change, so the fields always hold
     * the current text, empty strings included.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText view;

        public MyTextWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Maps view ids to fields, with tel_edit going to seat_number and mobile_edit going to
            // tel; ids not listed are ignored.
            switch (view.getId()) {
                case R.id.activity_bus_editor_edit:
                    name = s.toString();
                    break;
                case R.id.activity_bus_addr_edit:
                    address = s.toString();
                    break;
                case R.id.activity_bus_tel_edit:
                    seat_number = s.toString();
                    break;
                case R.id.activity_bus_con_edit:
                    contacts = s.toString();
                    break;
                case R.id.activity_bus_card_edit:
                    carded = s.toString();
                    break;
                case R.id.activity_bus_mobile_edit:
                    tel = s.toString();
                    break;
                case R.id.activity_bus_qq_edit:
                    qq = s.toString();
                    break;
                case R.id.activity_bus_mail_edit:
                    email = s.toString();
                    break;
                case R.id.activity_editor_miaoshu:
                    text = s.toString();
                    break;
            }
        }
    }

    /**
     * Sends the registration. A reply code "600" exits the app through AppManager and starts
     * LoginActivity. Any other success shows a notice whose action sets the Code.CerSuccess result
     * and closes the screen.
     */
    private BusinessRegidteAsyPost businessRegidteAsyPost = new BusinessRegidteAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle baseModle) throws Exception {
            if (baseModle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else {
                new ExchangeDialog(BusEditorActivity.this, "提交成功\n认证需要3-5 个工作日请耐心等待") {
                    @Override
                    protected void doSomeThing() {
                        // The result is set before finish so the calling activity receives
                        // Code.CerSuccess.
                        setResult(Code.CerSuccess);
                        finish();
                    }
                }.show();
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // onAffirm removed any trailing placeholder before sending, so on failure a
            // placeholder is appended again to any list below three entries, restoring the add
            // slot for another try.
            if (perPicData.size() < 3) {
                perPicData.add(new UpPicData());
            }
            if (livePicData.size() < 3) {
                livePicData.add(new UpPicData());
            }
            new ExchangeDialog(BusEditorActivity.this, toast) {
                @Override
                protected void doSomeThing() {
                    // Clears the joined URL strings so the next confirm rebuilds them from scratch
                    // instead of appending to the old values.
                    pic = "";
                    license = "";
                }
            }.show();
        }
    });

    /**
     * Uploads one compressed picture. A "600" code exits to login; otherwise the returned data
     * goes into the list picked by uploadTarget, and failures are shown as a toast.
     */
    private UploadImgAllAsyPost uploadImgAllAsyPost = new UploadImgAllAsyPost(new AsyCallBack<PicModel>() {
        @Override
        public void onSuccess(String toast, int what, PicModel picModel) throws Exception {
            if (picModel.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else {
                BusEditorActivity.this.data = picModel.data;
                if (uploadTarget == 3) {
                    if (perPicData.size() < 3) {
                        // Inserting at size - 1 puts the new photo just before the trailing
                        // placeholder; e.g. [a, placeholder] becomes [a, new, placeholder].
                        perPicData.add(perPicData.size() - 1, data);
                    } else if (perPicData.size() == 3) {
                        // With three entries the last is the placeholder (getPositon refused picks
                        // when the last was real), so it is replaced by the third photo and the
                        // list is full.
                        perPicData.remove(2);
                        perPicData.add(data);
                    }
                    perAdapter.setList(perPicData);
                    perAdapter.notifyDataSetChanged();
                } else if (uploadTarget == 4) {
                    if (livePicData.size() < 3) {
                        livePicData.add(livePicData.size() - 1, data);
                    } else if (livePicData.size() == 3) {
                        livePicData.remove(2);
                        livePicData.add(data);
                    }
                    liveAdapter.setList(livePicData);
                    liveAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Shared by both delete paths in getPositon, which set picurl just before each execute. Only a
     * "600" reply is acted on, by exiting to login.
     */
    private DeleteImgAsyPost deleteImgAsyPost=new DeleteImgAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle baseModle) throws Exception {
            if (baseModle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {

        }
    });
}
