/*
 * Builds a personal verification form: name, sex, birthday and a self-description come from views
 * bound on the screen, five more text fields come from a list-backed adapter, and two ID-card
 * images plus up to three personal and three life photos are uploaded one at a time as the user
 * picks them. The form adapter, both photo adapters and the picker popup all report back through
 * getPositon, keyed by a string tag. uploadTarget is set before the picker opens and tells the
 * upload callback which slot the returned picture fills. Submitting needs the agreement toggle
 * first; doSubPost then checks each field in order, asks for confirmation, joins the photo URLs
 * with "&" and posts everything with the stored user id and token.
 */
package com.daldato.ciyuanxiu.certivfiaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.DeleteImgAsyPost;
import com.daldato.ciyuanxiu.conn.PersonalRegdistAsyPost;
import com.daldato.ciyuanxiu.conn.UploadImgAllAsyPost;
import com.daldato.ciyuanxiu.model.CerEditorItem;
import com.daldato.ciyuanxiu.model.PicModel;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.daldato.ciyuanxiu.view.RadioDialog;
import com.daldato.ciyuanxiu.view.RepairPop;
import com.daldato.ciyuanxiu.view.TimerTickerDialog;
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
 * 个人认证
 */

public class CerEditorActivity extends AppV4PictureActivity implements View.OnClickListener, OnTriggerListenInView {

    @BoundView(R.id.activity_title)
    private View activity_title;

    @BoundView(R.id.activity_editor_stutas)
    private TextView activity_editor_stutas;

    @BoundView(R.id.activity_cer_name_layout)
    private LinearLayout activity_cer_name_layout;

    @BoundView(R.id.activity_cer_sex_layout)
    private LinearLayout activity_cer_sex_layout;

    @BoundView(R.id.activity_cer_bir_layout)
    private LinearLayout activity_cer_bir_layout;

    @BoundView(R.id.idcard_zhegnmian_img)
    private ImageView idcard_zhegnmian_img;

    @BoundView(R.id.idcard_zhegnmian_click)
    private RelativeLayout idcard_zhegnmian_click;

    @BoundView(R.id.idcard_fan_img)
    private ImageView idcard_fan_img;

    @BoundView(R.id.idcard_fan_click)
    private RelativeLayout idcard_fan_click;

    @BoundView(R.id.per_photo_recy)
    private RecyclerView per_photo_recy;

    @BoundView(R.id.editor_submit_click)
    private LinearLayout editor_submit_click;

    @BoundView(R.id.activity_editor_edit)
    private EditText activity_editor_edit;

    @BoundView(R.id.activity_editor_sex_tex)
    private TextView activity_editor_sex_tex;

    @BoundView(R.id.activity_editor_time_tex)
    private TextView activity_editor_time_tex;

    @BoundView(R.id.activity_editor_sex_click)
    private LinearLayout activity_editor_sex_click;

    @BoundView(R.id.activity_editor_time_click)
    private LinearLayout activity_editor_time_click;

    @BoundView(R.id.editor_agree_click)
    private LinearLayout editor_agree_click;

    @BoundView(R.id.editor_agreement_click)
    private TextView editor_agreement_click;

    @BoundView(R.id.editor_agree_img)
    private ImageView editor_agree_img;

    @BoundView(R.id.editor_xrecy)
    private RecyclerView xRecyclerView;

    @BoundView(R.id.activity_editor_miaoshu)
    private EditText activity_editor_miaoshu;

    @BoundView(R.id.live_photo_recy)
    private RecyclerView live_photo_recy;

    private PerPhotoAdapter perAdapter;

    private LivePhotoAdapter liveAdapter;

    private CerEditorAdapter cerEditorAdapter;

    private RepairPop repairPop;

    /**
     * Personal photos in display order. While fewer than three photos exist, the last entry is an
     * empty UpPicData that serves as the add slot, so the list never holds more than three
     * entries.
     */
    private ArrayList<UpPicData> perPicData = new ArrayList<>();

    /**
     * Life photos, kept with the same trailing add-slot rule and three-entry cap as perPicData.
     */
    private ArrayList<UpPicData> livePicData = new ArrayList<>();

    /**
     * Filled with five items by initData before initContent passes it to CerEditorAdapter.
     */
    private ArrayList<CerEditorItem> cerList = new ArrayList<>();

    /**
     * Current time string from Util, used as the default birthday and as the initial text of the
     * birthday view.
     */
    private String time = Util.getInstense().getTime();

    /**
     * 2 stands for the label "女" and 1 for the other choice, as set in the RadioDialog handler.
     * The default of 2 matches the "女" label set in initTitle.
     */
    private int sex = 2;

    private String realname = "";

    private String birthday = time;

    private String cardNum = "";

    private String mobile = "";

    private String qq = "";

    private String email = "";

    private String address = "";

    private String cardpic1 = "";

    private String cardpic2 = "";

    /**
     * Built in onAffirm by appending with +=, so both response callbacks clear it before the next
     * submit.
     */
    private String personPic = "";

    private String lifePic = "";

    private String description = "";

    /**
     * Which slot the next uploaded picture fills: 1 is the card front, 2 the card back, 3 the
     * personal photos and 4 the life photos. -1 means nothing has been picked yet.
     */
    private int uploadTarget = -1;

    private boolean isPerDeleteShow, isLiveDeleteShow, isAgree;

    private PersonalRegdistAsyPost personalRegdistAsyPost = new PersonalRegdistAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle resultModel) throws Exception {
            // Cleared because onAffirm appends to these strings. Without this, a later submit
            // would carry the previous URLs in front of the new ones.
            personPic = "";
            lifePic = "";
            // The result code is set and the screen closed only from the dialog's action, not as
            // soon as the request succeeds.
            new ExchangeDialog(CerEditorActivity.this, "提交成功\n认证需要3-5 个工作日请耐心等待") {
                @Override
                protected void doSomeThing() {
                    setResult(Code.CerSuccess);
                    finish();
                }
            }.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Cleared for the same reason as in onSuccess, so a retry builds the strings from
            // scratch.
            personPic = "";
            lifePic = "";
            // onAffirm removed the trailing add slot before posting; this puts it back so the user
            // can keep adding photos. For example, [A, B] gets the slot again and becomes [A, B,
            // slot], while a full [A, B, C] is left unchanged.
            if (perPicData.size() < 3) {
                perPicData.add(new UpPicData());
            }

            if (livePicData.size() < 3) {
                livePicData.add(new UpPicData());
            }
            new ExchangeDialog(CerEditorActivity.this, toast) {
                @Override
                protected void doSomeThing() {
                }
            }.show();
        }
    });

    private UploadImgAllAsyPost uploadImgAllAsyPost = new UploadImgAllAsyPost(new AsyCallBack<PicModel>() {
        @Override
        public void onSuccess(String toast, int type, PicModel resultModel) throws Exception {

            // Kept in the data field. quan_thumbnail is decrypted into the URL used for display,
            // while picurl is the value the form later submits.
            data = resultModel.data;///data -->  UpPicData
            String url = Util.getInstense().decrypt(data.quan_thumbnail);
            if (uploadTarget == 1) {
                cardpic1 = data.picurl;
                Glide.with(CerEditorActivity.this).load(url).into(idcard_zhegnmian_img);
            } else if (uploadTarget == 2) {
                cardpic2 = data.picurl;
                Glide.with(CerEditorActivity.this).load(url).into(idcard_fan_img);
            } else if (uploadTarget == 3) {
                // Inserts the new photo just before the add slot. For example, [slot] becomes [P,
                // slot], then [P, Q, slot].
                if (perPicData.size() < 3) {
                    perPicData.add(perPicData.size() - 1, data);
                } else if (perPicData.size() == 3) {
                    perPicData.remove(2);
                    perPicData.add(data);
                }
                // The adapter is handed the list again and then redrawn so the new thumbnail
                // appears.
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

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The slot lists stay unchanged on failure, so the user can simply pick again.
            UtilToast.show(toast);
        }


    });

    private DeleteImgAsyPost deleteImgAsyPost = new DeleteImgAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle resultModel) throws Exception {

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });

    /**
     * Picker options shown in RepairPop. The "popwindow" branch of getPositon compares these exact
     * labels, so both places must change together.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Last picture returned by the upload request, overwritten on each upload.
     */
    private UpPicData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate. On KitKat only the status bar becomes
        // translucent. On Lollipop and later the layout draws under a transparent status bar, and
        // initTitle sizes a spacer view to make up for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION
                .SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_editor_layout);



    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // initTitle adds the empty add slots and initData fills cerList, so both must run before
        // initContent hands these lists to the adapters.
        initTitle();
        initData();
        initContent();
    }

    private void initData() {
        // Labels for the photo source popup. "取消" starts nothing and only closes the popup.
        list.add("相机");
        list.add("相册");
        list.add("取消");
        CerEditorItem cerEditorItem = null;
        // Builds five text items with ids 0 to 4, which the "edit" branch of getPositon maps to
        // card number, mobile, QQ, email and address. Titles marked "*" match the fields doSubPost
        // requires; the WeChat/QQ item has no mark and is never checked.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    cerEditorItem = new CerEditorItem();
                    cerEditorItem.id = i;
                    cerEditorItem.hint = "请输入本人身份证号";
                    cerEditorItem.title = "*身份证号";
                    cerEditorItem.type = 1;
                    break;
                case 1:
                    cerEditorItem = new CerEditorItem();
                    cerEditorItem.id = i;
                    cerEditorItem.hint = "请输入常用手机号";
                    cerEditorItem.title = "*手  机  号";
                    cerEditorItem.type = 1;
                    break;
                case 2:
                    cerEditorItem = new CerEditorItem();
                    cerEditorItem.id = i;
                    cerEditorItem.hint = "请输入微信号/QQ号";
                    cerEditorItem.title = " 微信/QQ ";
                    cerEditorItem.type = 1;
                    break;
                case 3:
                    cerEditorItem = new CerEditorItem();
                    cerEditorItem.id = i;
                    cerEditorItem.hint = "请输入本人邮箱";
                    cerEditorItem.title = "*邮　　箱";
                    cerEditorItem.type = 1;
                    break;
                case 4:
                    cerEditorItem = new CerEditorItem();
                    cerEditorItem.id = i;
                    cerEditorItem.hint = "请输入常驻地址";
                    cerEditorItem.title = "*联系地址";
                    cerEditorItem.type = 1;
                    break;
            }
            // Each pass creates a fresh item in its case, so every list entry is a separate
            // object.
            cerList.add(cerEditorItem);
        }
    }

    private void initContent() {

        // A vertical list for the form items, driven by cerList and this activity as the listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        cerEditorAdapter = new CerEditorAdapter(this, cerList, this);
        cerEditorAdapter.setTime(time);
        cerEditorAdapter.setSex(sex);
        xRecyclerView.setAdapter(cerEditorAdapter);

        // Horizontal strips for the photo slots. Both photo adapters report taps, long presses and
        // deletes back through getPositon.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        per_photo_recy.setLayoutManager(linearLayoutManager1);
        perAdapter = new PerPhotoAdapter(this, this);
        perAdapter.setList(perPicData);
        per_photo_recy.setAdapter(perAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        live_photo_recy.setLayoutManager(linearLayoutManager2);
        liveAdapter = new LivePhotoAdapter(this, this);
        liveAdapter.setList(livePicData);
        live_photo_recy.setAdapter(liveAdapter);


    }

    private void initTitle() {

        // Spacer sized to the status bar height, because on Lollipop and later the layout extends
        // under the status bar.
        activity_editor_stutas.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        activity_title.findViewById(R.id.base_title_line).setVisibility(View.GONE);
        activity_title.findViewById(R.id.base_left_img).setBackgroundResource(R.mipmap.top_return);
        String title = getIntent().getStringExtra("title");
        ((TextView) activity_title.findViewById(R.id.base_title)).setText(title);
        ((LinearLayout) activity_title.findViewById(R.id.base_left_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each photo list starts with a single empty add slot, which the adapters show as the tap
        // target for adding a photo.
        perPicData.add(new UpPicData());
        livePicData.add(new UpPicData());

        idcard_zhegnmian_click.setOnClickListener(this);
        idcard_fan_click.setOnClickListener(this);
        editor_submit_click.setOnClickListener(this);
        activity_editor_sex_click.setOnClickListener(this);
        activity_editor_time_click.setOnClickListener(this);
        editor_agree_click.setOnClickListener(this);
        editor_agreement_click.setOnClickListener(this);

        // The initial labels match the defaults: sex 2 and the current time as birthday.
        activity_editor_sex_tex.setText("女");
        activity_editor_time_tex.setText(time);
        activity_editor_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is read only from this watcher, so realname always holds the latest
                // text.
                realname = s.toString();
            }
        });
        activity_editor_miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                description = s.toString();
            }
        });
    }

    private void doSubPost() {
        // Checks run in a fixed order and stop at the first failure with a toast. cardNum, mobile,
        // email and address arrive through the "edit" callback rather than from views.
        if (realname == null || realname.equals("")) {
            UtilToast.show("请输入真实姓名");
            return;
        }
        if (cardNum == null || cardNum.equals("")) {
            UtilToast.show("请输入身份证号");
            return;
        }
        if (!UtilMatches.checkIdentity(cardNum)) {
            UtilToast.show("请输入正确的身份证号码");
            return;
        }
        if (mobile == null || mobile.equals("")) {
            UtilToast.show("请输入手机号码");
            return;
        }
        if (!UtilMatches.checkMobile(mobile)) {
            UtilToast.show("请输入正确的手机号码");
            return;
        }
        if (email == null || email.equals("")) {
            UtilToast.show("请输入电子邮箱地址");
            return;
        }
        if (!UtilMatches.checkEmail(email)) {
            UtilToast.show("请输入正确的电子邮箱地址");
            return;
        }
        if (address == null || address.equals("")) {
            UtilToast.show("请输入真实地址");
            return;
        }
        if (cardpic1 == null || cardpic1.equals("")) {
            UtilToast.show("请上传身份证正面照片");
            return;
        }
        if (cardpic2 == null || cardpic2.equals("")) {
            UtilToast.show("请上传身份证背面照片");
            return;
        }
        // A list holding only the add slot has a null picurl, which means no photo was uploaded.
        if (perPicData.size() == 1 && perPicData.get(0).picurl == null) {
            UtilToast.show("请上传本人照片");
            return;
        }
        if (livePicData.size() == 1 && livePicData.get(0).picurl == null) {
            UtilToast.show("请上传生活照");
            return;
        }

        if (description == null || description.equals("")) {
            UtilToast.show("请输入自我描述");
            return;
        }

        // Nothing is posted until the user confirms in this dialog.
        new UpdataDialog(this, "提交后不可修改", "确定") {
            @Override
            public void onAffirm() {
                // Drops the trailing add slot, which has no thumbnail. A full list of three photos
                // has no slot, so nothing is removed from it.
                if (perPicData.get(perPicData.size() - 1).quan_thumbnail == null || perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")) {
                    perPicData.remove(perPicData.size() - 1);
                }
                if (livePicData.get(livePicData.size() - 1).quan_thumbnail == null || livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")) {
                    livePicData.remove(livePicData.size() - 1);
                }
                // Joins the URLs with "&" between them and none at the end. For example, [A, B, C]
                // gives "A&B&C", and [A] gives "A".
                for (int i = 0; i < perPicData.size(); i++) {
                    if (i < perPicData.size() - 1) {
                        personPic += perPicData.get(i).picurl + "&";
                    } else if (i == perPicData.size() - 1) {
                        personPic += perPicData.get(perPicData.size() - 1).picurl;

                    }
                }

                for (int i = 0; i < livePicData.size(); i++) {
                    if (i < livePicData.size() - 1) {
                        lifePic += livePicData.get(i).picurl + "&";
                    } else if (i == livePicData.size() - 1) {
                        lifePic += livePicData.get(livePicData.size() - 1).picurl;
                    }
                }
                // The user id and token are read at submit time, not when the screen opens.
                personalRegdistAsyPost.userId = App.prAccess.readUserId();
                personalRegdistAsyPost.realname = realname;
                personalRegdistAsyPost.sex = sex;
                personalRegdistAsyPost.birthday = birthday;
                personalRegdistAsyPost.cardNum = cardNum;
                personalRegdistAsyPost.mobile = mobile;
                personalRegdistAsyPost.qq = qq;
                personalRegdistAsyPost.email = email;
                personalRegdistAsyPost.address = address;
                personalRegdistAsyPost.cardpic1 = cardpic1;
                personalRegdistAsyPost.cardpic2 = cardpic2;
                personalRegdistAsyPost.personPic = personPic;
                personalRegdistAsyPost.lifePic = lifePic;
                personalRegdistAsyPost.description = description;
                personalRegdistAsyPost.token = App.prAccess.readToken();
                // The dialog is dismissed right after the request is started. The outcome shows
                // later in the callbacks of personalRegdistAsyPost.
                personalRegdistAsyPost.execute();
                dismiss();
            }

            @Override
            public void onBack() {
                dismiss();
            }
        }.show();

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcard_zhegnmian_click:
                // Records which card side is being filled before the source popup appears.
                uploadTarget = 1;
                repairPop = new RepairPop(this, list, this);
                repairPop.showAtLocation(activity_title, Gravity.CENTER, 0, 0);
                break;
            case R.id.idcard_fan_click:
                uploadTarget = 2;
                repairPop = new RepairPop(this, list, this);
                repairPop.showAtLocation(activity_title, Gravity.CENTER, 0, 0);
                break;
            case R.id.editor_agree_click:
                // Flips the agreement state and shows the check image only while it is agreed.
                isAgree = !isAgree;
                editor_agree_img.setVisibility(!isAgree ? View.GONE : View.VISIBLE);
                break;
            case R.id.editor_agreement_click://个人认证协议
                Intent intent = new Intent();
                // The "per" type and the title tell the agreement screen which agreement text to
                // show.
                intent.putExtra("type", "per");
                intent.putExtra("title", "个人认证协议");
                startVerifyActivity(EdAmtActivity.class, intent);
                break;
            case R.id.editor_submit_click:
                // Validation in doSubPost runs only after the agreement has been accepted.
                if (!isAgree) {
                    UtilToast.show("您需要先同意个人认证协议");
                    return;
                } else {
                    doSubPost();
                }
                break;
            case R.id.activity_editor_sex_click:
                // The dialog receives the current code as a string, either "2" or "1", as its
                // preselection.
                new RadioDialog(context, "请选择性别", ("" + sex)) {
                    @Override
                    public void onAffirm(String label) {
                        activity_editor_sex_tex.setText(label);
                        // Any label other than "女" is stored as 1.
                        sex = label.equals("女") ? 2 : 1;
                    }
                }.show();
                break;
            case R.id.activity_editor_time_click:
                new TimerTickerDialog(context) {
                    @Override
                    protected void doBeforDismiss(String time) {
                        activity_editor_time_tex.setText(time);
                        // The picked value is shown in the view and also kept as the birthday to
                        // submit.
                        birthday = time;
                    }
                }.show();
                break;
        }
    }

    @Override
    protected void resultPhotoPath(ImageView view, String photoPath) {
        try {
            // Scales the picked image using 750 by 750 as the bound, saves it as a PNG under the
            // app files directory with a timestamp in its name so files do not collide, and starts
            // the upload. The target slot is decided in the upload callback through uploadTarget.
            Bitmap bitmap = UtilBitmap.compressZoom(photoPath, 750, 750);
            File file = UtilBitmap.saveBitmap(bitmap, getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
            uploadImgAllAsyPost.picture = file;
            uploadImgAllAsyPost.token = App.prAccess.readToken();
            uploadImgAllAsyPost.execute(false);
        } catch (Exception e) {
            // On any failure the error is only logged. No upload starts, and the slot lists are
            // left as they were.
            e.printStackTrace();
        }

    }

    /**
     * Callback shared by the form adapter, both photo adapters and the picker popup. tag
     * names the event source, id is the position or form item id, and data is the item or the text
     * entered.
     */
    @Override
    public void getPositon(int id, String tag, Object data) {
        // Tags starting with "per" act on perPicData and those starting with "live" act on
        // livePicData, using the same slot rules.
        switch (tag) {
            case "perItemLong":
                // A long press toggles delete mode on every personal photo item.
                isPerDeleteShow = !isPerDeleteShow;
                perAdapter.setIsShow(isPerDeleteShow);
                perAdapter.notifyDataSetChanged();
                break;
            case "perItemDelete":
                isPerDeleteShow = false;
                // When the list is full with three photos, removing one must bring the add slot
                // back. For example, deleting index 1 from [A, B, C] gives [A, C, slot]. Otherwise
                // the slot is already there, so [A, slot] becomes [slot].
                if (perPicData.size() == 3 && perPicData.get(perPicData.size() - 1).quan_thumbnail != null && !perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")) {
                    perPicData.remove(id);
                    perPicData.add(new UpPicData());
                } else {
                    perPicData.remove(id);
                }

                // Asks the server to delete both the full picture and its thumbnail. The same
                // request object is reused, with its fields set again before each call.
                deleteImgAsyPost.picurl = ((UpPicData) data).picurl;
                deleteImgAsyPost.token = App.prAccess.readToken();
                deleteImgAsyPost.execute(false);
                deleteImgAsyPost.picurl = ((UpPicData) data).thumbnail;
                deleteImgAsyPost.token = App.prAccess.readToken();
                deleteImgAsyPost.execute(false);
                perAdapter.setList(perPicData);
                // Leaving delete mode after a removal hides the delete controls on the redrawn
                // items.
                perAdapter.setIsShow(isPerDeleteShow);
                perAdapter.notifyDataSetChanged();
                break;
            case "perItem":
                if (((UpPicData) data).quan_thumbnail != null) {//已有图片的项不处理
                    return;
                } else if (perPicData.size() >= 3 && perPicData.get(perPicData.size() - 1).quan_thumbnail != null && !perPicData.get(perPicData.size() - 1).quan_thumbnail.equals("")) {
                    UtilToast.show("最多只能上传三张图片 ");
                } else {
                    // Only a tap on the empty add slot reaches this point and opens the source
                    // popup.
                    uploadTarget = 3;
                    repairPop = new RepairPop(this, list, this);
                    repairPop.showAtLocation(activity_title, Gravity.CENTER, 0, 0);
                }
                break;
            case "liveItem":
                if (((UpPicData) data).quan_thumbnail != null) {//已有图片的项不处理
                    return;
                } else if (livePicData.size() >= 3 && livePicData.get(livePicData.size() - 1).quan_thumbnail != null && !livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")) {
                    UtilToast.show("最多只能上传三张图片 ");
                } else {
                    uploadTarget = 4;
                    repairPop = new RepairPop(this, list, this);
                    repairPop.showAtLocation(activity_title, Gravity.CENTER, 0, 0);
                }
                break;
            case "liveItemLong":
                isLiveDeleteShow = !isLiveDeleteShow;
                liveAdapter.setIsShow(isLiveDeleteShow);
                liveAdapter.notifyDataSetChanged();
                break;
            case "liveItemDelete":
                isLiveDeleteShow = false;
                // Mirrors the personal-photo delete: a full list of three gets its add slot back
                // after the removal.
                if (livePicData.size() == 3 && livePicData.get(livePicData.size() - 1).quan_thumbnail != null && !livePicData.get(livePicData.size() - 1).quan_thumbnail.equals("")) {
                    livePicData.remove(id);
                    livePicData.add(new UpPicData());
                } else {
                    livePicData.remove(id);
                }
                // Both the full picture and the thumbnail are deleted, reusing one request object.
                deleteImgAsyPost.picurl = ((UpPicData) data).picurl;
                deleteImgAsyPost.token = App.prAccess.readToken();
                deleteImgAsyPost.execute(false);
                deleteImgAsyPost.picurl = ((UpPicData) data).thumbnail;
                deleteImgAsyPost.token = App.prAccess.readToken();
                deleteImgAsyPost.execute(false);
                liveAdapter.setList(livePicData);
                liveAdapter.setIsShow(isLiveDeleteShow);
                liveAdapter.notifyDataSetChanged();
                break;
            case "popwindow":
                // data is the tapped label from list. The popup is closed whichever option was
                // chosen.
                if (data.toString().equals("相机")) {
                    startCamera();
                } else if (data.toString().equals("相册")) {
                    startAlbum();
                }
                if (repairPop.isShowing()) {
                    repairPop.dismiss();
                }
                break;
            case "edit":
                // The ids come from initData: 0 is the card number, 1 the mobile, 2 WeChat/QQ, 3
                // the email and 4 the address.
                switch (id) {
                    case 0:
                        cardNum = (String) data;
                        break;
                    case 1:
                        mobile = (String) data;
                        break;
                    case 2:
                        qq = (String) data;
                        break;
                    case 3:
                        email = (String) data;
                        break;
                    case 4:
                        address = (String) data;
                        break;
                }
        }
    }
}
