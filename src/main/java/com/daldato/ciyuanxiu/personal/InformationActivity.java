/*
 * Shows and edits the signed-in user's profile. Once the layout is inflated asynchronously, it
 * fetches the profile with a post request and fills the avatar, nickname, name, gender and mobile
 * rows. The nickname, gender and name dialogs share one change-info request object that sends all
 * three fields each time, taking the untouched ones from the current row texts, and they record in
 * changeFlag which row changed so the success callback refreshes only that row. The avatar row
 * starts the inherited camera or album flow, whose result is shrunk, saved under the app files
 * directory and uploaded. A response code of "600" from any request exits through AppManager and
 * opens the login screen.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.ChangeAvatarAsyPost;
import com.daldato.ciyuanxiu.conn.ChangeInfoAsyPost;
import com.daldato.ciyuanxiu.conn.PersonalInfoAsyPost;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.ChangeAvatarModel;
import com.daldato.ciyuanxiu.model.PersonalData;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.EditDialog;
import com.daldato.ciyuanxiu.view.RadioDialog;
import com.daldato.ciyuanxiu.view.RepairPop;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBitmap;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

/**
 * @describe 编辑个人资料
 */
public class InformationActivity extends AppV4PictureActivity {
    @BoundView(R.id.setting_info_in)
    private View setting_info_in;
    @BoundView(R.id.modifyinfo_head_img)
    private RoundImageView modifyinfo_head_img;
    @BoundView(R.id.modifyinfo_head_click)
    private LinearLayout modifyinfo_head_click;
    @BoundView(R.id.modifyinfo_nickname_tex)
    private TextView modifyinfo_nickname_tex;
    @BoundView(R.id.modifyinfo_nickname_click)
    private LinearLayout modifyinfo_nickname_click;
    @BoundView(R.id.modifyinfo_name_tex)
    private TextView modifyinfo_name_tex;
    @BoundView(R.id.modifyinfo_name_click)
    private LinearLayout modifyinfo_name_click;
    @BoundView(R.id.modifyinfo_gender_tex)
    private TextView modifyinfo_gender_tex;
    @BoundView(R.id.modifyinfo_gender_click)
    private LinearLayout modifyinfo_gender_click;
    @BoundView(R.id.modifyinfo_mobile_tex)
    private TextView modifyinfo_mobile_tex;
    @BoundView(R.id.modifyinfo_mobile_click)
    private LinearLayout modifyinfo_mobile_click;

    /**
     * Last profile row returned by the fetch; it stays null until a successful response carries a
     * row.
     */
    private PersonalData personalData;

    //更换头像
    private File file;
    /**
     * Which row the pending change-info request is for: 0 nickname, 1 gender, 2 name. Each dialog
     * sets it just before execute, and the change-info success callback reads it to choose the
     * view to update.
     */
    private int changeFlag = 0;
    private Uri endUri;
    /**
     * True when the album was chosen and false for the camera; cropImg uses it to pick the request
     * code and to decide whether to set EXTRA_OUTPUT.
     */
    private boolean isPhoto;
    private static final int RESULT_PHOTO_CROP_PATH_RESULT = 333;//裁剪相册返回码
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;//裁剪相机返回码
    /**
     * name, nickName and sex keep the values sent in the latest change-info request so that the
     * success callback can show them without reading the dialog again.
     */
    private String name;
    private String nickName;
    private String sex;
    //弹窗
    private RepairPop repairPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // KitKat has no setStatusBarColor, so on that version only a translucent status bar flag
        // lets the content extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4 版本的状态栏兼容
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From Lollipop on, the layout is drawn behind a transparent status bar; initTitle later
        // sizes setting_bar to the status bar height to fill that gap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明

        }

        // Bound views are not touched here; they are first used in onAsyLayoutInit through
        // initTitle and setInfoClick.
        setContentViewAsy(R.layout.information_activity_layout);

    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        setInfoClick();
    }

    @BoundView(R.id.setting_bar)
    private TextView setting_bar;

    //头部设置
    private void initTitle() {
        // setting_bar acts as a spacer whose height equals the status bar height, so the title row
        // is not hidden under the transparent bar.
        setting_bar.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        // The profile is fetched only when logged in; otherwise the rows stay empty and a toast
        // asks the user to log in first.
        if(Util.getInstense().checkLogin()) {
            // Session id and token are copied onto the shared request object right before each
            // execute, which onActivityResult repeats for the refresh.
            personalInfoAsyPost.sessionId = App.prAccess.readUserId();
            personalInfoAsyPost.token = App.prAccess.readToken();
            personalInfoAsyPost.execute(false);
        }else{
            UtilToast.show("请先登录");
        }
        ((TextView) setting_info_in.findViewById(R.id.base_title)).setText("个人资料");
        ((TextView) setting_info_in.findViewById(R.id.base_title)).setTextColor(ContextCompat.getColor(this, R.color.main_color));
        ((ImageView) setting_info_in.findViewById(R.id.base_left_img)).setImageResource(R.mipmap.top_return);//返回图标
        ((TextView) setting_info_in.findViewById(R.id.base_title_line)).setVisibility(View.GONE);//取消边界线
        ((LinearLayout) setting_info_in.findViewById(R.id.base_left_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //设置个人信息修改
    private void setInfoClick() {
        //昵称
        modifyinfo_nickname_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.getInstense().checkLogin()) {
                    // On confirm, the nickname comes from the dialog through getNameTex, while
                    // name and gender are read back from their rows so the request still carries
                    // all three fields.
                    new EditDialog(context, "请输入昵称", "nickname") {
                        @Override
                        public void onAffirm() {
                            changeFlag = 0;
                            name = modifyinfo_name_tex.getText().toString().trim();
                            if (name == null) {
                                name = "";
                            }
                            sex = modifyinfo_gender_tex.getText().toString().trim();
                            nickName = getNameTex();
                            changeInfoAsyPost.sessionId = App.prAccess.readUserId();
                            // An empty name is sent as a single space instead of an empty string;
                            // the name dialog sends its own value with no such substitution.
                            changeInfoAsyPost.cnname = name.equals("")?" ":name;
                            changeInfoAsyPost.nickname = nickName;
                            // The gender row text maps to the request value: "男" gives "1" and any
                            // other text gives "2", the reverse of the fetch callback, where "2"
                            // shows "女".
                            changeInfoAsyPost.sex = sex.equals("男") ? "1" : "2";
                            changeInfoAsyPost.token = App.prAccess.readToken();
                            changeInfoAsyPost.execute(false);
                        }
                    }.show();
                }else{
                    UtilToast.show("请先登录");
                }
            }
        });

        //跳转修改手机号码
        modifyinfo_mobile_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.getInstense().checkLogin()) {
                    Intent intent = new Intent(InformationActivity.this, CodeLoginActivity.class);
                    intent.putExtra("type", "change");
                    // The "type" extra "change" opens CodeLoginActivity for changing the mobile
                    // number; request code 46352 is what onActivityResult matches to fetch the
                    // profile again.
                    startActivityForResult(intent, 46352);
                }else{
                    UtilToast.show("请先登录");
                }
            }
        });
        //修改性别
        modifyinfo_gender_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.getInstense().checkLogin()) {
                    // The dialog starts preselected on "1" when the row currently shows "男", and
                    // on "0" for any other text.
                    new RadioDialog(context, "请选择性别", modifyinfo_gender_tex.getText().equals("男") ? "1" : "0") {
                        @Override
                        public void onAffirm(String type) {
                            changeFlag = 1;
                            name = modifyinfo_name_tex.getText().toString().trim();
                            if (name == null) {
                                name = "";
                            }
                            // sex holds the string the dialog returns; it is mapped for the
                            // request below and, on success, written unchanged into the gender
                            // row.
                            sex = type;
                            nickName = modifyinfo_nickname_tex.getText().toString().trim();
                            if (nickName == null) {
                                nickName = "";
                            }
                            changeInfoAsyPost.sessionId = App.prAccess.readUserId();
                            changeInfoAsyPost.cnname = name.equals("")?" ":name;
                            changeInfoAsyPost.nickname = nickName;
                            changeInfoAsyPost.sex = sex.equals("男") ? "1" : "2";
                            changeInfoAsyPost.token = App.prAccess.readToken();
                            changeInfoAsyPost.execute(false);
                        }
                    }.show();
                }else{
                    UtilToast.show("请先登录");
                }
            }
        });
        //姓名
        modifyinfo_name_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Util.getInstense().checkLogin()) {
                    new EditDialog(context, "请输入姓名", "name") {
                        @Override
                        public void onAffirm() {
                            changeFlag = 2;
                            // Here the name comes from the dialog and the nickname and gender are
                            // read back from their rows.
                            name = getNameTex();
                            sex = modifyinfo_gender_tex.getText().toString().trim();
                            nickName = modifyinfo_nickname_tex.getText().toString().trim();
                            changeInfoAsyPost.sessionId = App.prAccess.readUserId();
                            changeInfoAsyPost.cnname = name;
                            changeInfoAsyPost.nickname = nickName;
                            changeInfoAsyPost.sex = sex.equals("男") ? "1" : "2";
                            changeInfoAsyPost.token = App.prAccess.readToken();
                            changeInfoAsyPost.execute(false);
                        }
                    }.show();
                }else{
                    UtilToast.show("请先登录");
                }
            }
        });
        //修改头像弹窗
        modifyinfo_head_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.getInstense().checkLogin()) {
                    ArrayList<String> pop_data = new ArrayList<>();
                    pop_data.add("相机");
                    pop_data.add("相册");
                    pop_data.add("取消");
                    // The three labels go to RepairPop along with an OnClickInPop listener that
                    // receives the chosen label; the window is anchored to the name row's window
                    // and centred.
                    repairPop = new RepairPop(InformationActivity.this, pop_data, new OnClickInPop());
                    repairPop.showAtLocation(modifyinfo_name_tex, Gravity.CENTER, 0, 0);
                }else{
                    UtilToast.show("请先登录");
                }
            }
        });
    }

    //个人信息
    private PersonalInfoAsyPost personalInfoAsyPost = new PersonalInfoAsyPost(new AsyCallBack<PersonalModel>() {
        @Override
        public void onSuccess(String toast, int type, PersonalModel model) throws Exception {
            // Code "600" makes AppManager exit and then opens LoginActivity instead of filling the
            // rows.
            if(model.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // Rows are filled only when the response has a row; a null or empty nickname, name
                // or mobile becomes "", and sex "2" shows "女" while any other value shows "男".
                personalData = model.row;
                if (personalData != null) {
                    Util.getInstense().loadImage(context, personalData.avatar, modifyinfo_head_img);
                    modifyinfo_nickname_tex.setText(personalData.nickname == null || personalData.nickname.equals("") ? "" : personalData.nickname);
                    modifyinfo_name_tex.setText(personalData.cnname == null || personalData.cnname.equals("") ? "" : personalData.cnname);
                    modifyinfo_gender_tex.setText(personalData.sex.equals("2") ? "女" : "男");
                    modifyinfo_mobile_tex.setText(personalData.mobile == null || personalData.mobile.equals("") ? "" : personalData.mobile);
                }
            }
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    //修改个人信息
    private ChangeInfoAsyPost changeInfoAsyPost = new ChangeInfoAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle model) throws Exception {
            if(model.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // Only the row named by changeFlag is refreshed, since the other fields were sent
                // with the values their rows already show.
                switch (changeFlag) {
                    case 0:
                        modifyinfo_nickname_tex.setText(nickName);
                        break;
                    case 1:
                        modifyinfo_gender_tex.setText(sex);
                        break;
                    case 2:
                        modifyinfo_name_tex.setText(name);
                        break;
                    default:
                        break;
                }
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    // 修改头像
    private ChangeAvatarAsyPost changeAvatarAsyPost = new ChangeAvatarAsyPost(new AsyCallBack<ChangeAvatarModel>() {
        @Override
        public void onSuccess(String toast, int type, ChangeAvatarModel model) throws Exception {
            if(model.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // The avatar URL in the response is loaded into the round head image, replacing
                // the old picture.
                GlideLoader.getInstance().get(model.avatar, modifyinfo_head_img);
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the mobile-change request code is handled here; every other code is left to the
        // superclass call above.
        switch (requestCode) {
            //修改手机号码返回后刷新个人信息
            case 46352:
                personalInfoAsyPost.sessionId = App.prAccess.readUserId();
                personalInfoAsyPost.token = App.prAccess.readToken();
                personalInfoAsyPost.execute(false);
                break;
            default:
                break;
        }
    }

    //自定义类监听弹窗条目
    private class OnClickInPop implements OnTriggerListenInView {
        @Override
        public void getPositon(int index, String GetTag, Object CallBackObject) {
            // Only the "popwindow" tag is acted on, and the choice is matched by label text, so
            // "取消" just closes the window.
            switch (GetTag) {
                case "popwindow":
                    if (CallBackObject.toString().equals("相机")) {
                        // isPhoto is set before the picker starts so that a later cropImg call
                        // uses the matching request code and output setting.
                        isPhoto = false;
                        startCamera(modifyinfo_head_img);
                    } else if (CallBackObject.toString().equals("相册")) {
                        isPhoto = true;
                        startAlbum(modifyinfo_head_img);
                    }
                    if (repairPop.isShowing()) {
                        repairPop.dismiss();
                    }

                    break;
                default:
                    break;
            }

        }
    }

    // 图片处理
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        try {
            // The picked image is scaled to fit within 480 by 480 before saving, which keeps the
            // uploaded file small.
            Bitmap image = UtilBitmap.compressZoom(path, 480, 480);

            // The millisecond timestamp makes each saved name unique; the file sits directly in
            // the files directory as images plus the timestamp plus ".png", not in a subfolder.
            String url = this.getFilesDir() + "/images" + System.currentTimeMillis() + ".png";
            file = UtilBitmap.saveBitmap(image, url);
            changeAvatarAsyPost.sessionId = App.prAccess.readUserId();
            changeAvatarAsyPost.avatar  = file;
            changeAvatarAsyPost.token = App.prAccess.readToken();
            changeAvatarAsyPost.execute(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 裁剪
    @Override
    protected AppCrop getCrop() {
        // Turns on cropping in the inherited picture flow before it returns a path to
        // resultPhotoPath.
        return super.getCrop().setCrop(true);
    }

    // 判断其他裁剪
    public void cropImg(Uri url) {
        // Builds an intent for the system crop action: a 1:1 crop box, 200 by 200 output, JPEG
        // format, no bitmap returned in the result, and face detection switched off.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setType("image/*");

        intent.setDataAndType(url, "image/*");

        intent.putExtra("crop", "true");// 开启裁剪

        intent.putExtra("aspectX", 1); // 裁剪框比例

        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 200); // 输出图片大小

        intent.putExtra("outputY", 200);

        intent.putExtra("return-data", false);

        intent.putExtra("scale", true);// 去黑边

        // For a camera capture the cropped image is written back to the same Uri; for an album
        // pick no output path is given.
        if (!isPhoto) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, url);// 输出路径
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);// 关闭人脸识别

        // The result arrives with request code 333 for the album or 301 for the camera, chosen
        // from isPhoto.
        startActivityForResult(intent, isPhoto ? RESULT_PHOTO_CROP_PATH_RESULT : RESULT_CAMERA_CROP_PATH_RESULT);// 回调
    }
}
