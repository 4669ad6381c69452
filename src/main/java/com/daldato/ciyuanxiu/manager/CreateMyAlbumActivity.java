/*
 * Builds a new album from a typed name and up to three uploaded images, then submits it to the
 * server. Tapping an image slot stores the slot in clickType and opens a pop-up offering gallery
 * or camera. The picked image comes back through resultPhotoPath, where it is scaled for that
 * slot, saved to a file and uploaded. The upload callback reads clickType again to fill that
 * slot's path field and preview and to arm its long-press delete toggle. Deleting a slot clears it
 * and asks the server to remove both stored paths, and doSubPost checks the name and the required
 * paths before sending them.
 */
package com.daldato.ciyuanxiu.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.daldato.ciyuanxiu.conn.AlbumSubAsyPost;
import com.daldato.ciyuanxiu.conn.DeleteImgAsyPost;
import com.daldato.ciyuanxiu.conn.UploadImgAllAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PicModel;
import com.daldato.ciyuanxiu.model.StringModel;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.utils.BitmapUtils;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.RepairPop;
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
 * Implements OnTriggerListenInView so the RepairPop built in onClick can report the chosen option
 * back through getPositon.
 */
public class CreateMyAlbumActivity extends AppV4PictureActivity implements View.OnClickListener,OnTriggerListenInView {

    /**
     * Spacer under the status bar; onAsyLayoutInit sets its height to the real status bar height.
     */
    @BoundView(R.id.activity_create_stutas)
    private TextView activity_create_stutas;

    @BoundView(R.id.create_title_left_click)
    private LinearLayout create_title_left_click;

    @BoundView(R.id.create_photo_avt_click)
    private RelativeLayout create_photo_avt_click;

    @BoundView(R.id.create_photo_avt_img)
    private ImageView create_photo_avt_img;

    @BoundView(R.id.create_photo_avt_delete)
    private ImageView create_photo_avt_delete;

    @BoundView(R.id.create_photo_fea_click)
    private RelativeLayout create_photo_fea_click;

    @BoundView(R.id.create_photo_fea_img)
    private ImageView create_photo_fea_img;

    @BoundView(R.id.create_photo_fea_delete)
    private ImageView create_photo_fea_delete;

    @BoundView(R.id.create_photo_hom_click)
    private RelativeLayout create_photo_hom_click;

    @BoundView(R.id.create_photo_hom_img)
    private ImageView create_photo_hom_img;

    @BoundView(R.id.create_photo_hom_delete)
    private ImageView create_photo_hom_delete;

    /**
     * Holds the avatar slot, which is shown only when the "from" extra is "business".
     */
    @BoundView(R.id.activity_create_avt_layout)
    private LinearLayout activity_create_avt_layout;

    @BoundView(R.id.create_album_name_edit)
    private EditText create_album_name_edit;

    /**
     * Pop-up options in order gallery, camera, cancel; getPositon matches the chosen text, not its
     * position.
     */
    private ArrayList<String> popList = new ArrayList<>();
    private RepairPop pop;

    /**
     * thumb, picurl and spacepic hold the server thumbnail path of the avatar, featured-cover and
     * album-cover slots; null or empty means the slot is unfilled, which doSubPost rejects.
     */
    private String thumb;
    private String picurl;
    private String spacepic;

    private String title;
    private String userid;

    /**
     * Whole upload results are kept so doDeletePost can send both the picurl and the thumbnail of
     * a slot.
     */
    private UpPicData avtData;

    private UpPicData feaData;

    private UpPicData homData;

    /**
     * Slot being picked: 1 avatar, 2 featured cover, 3 album cover. It is set on click and read
     * later by getCrop, resultPhotoPath and the upload callback, so one pick and upload must
     * finish before another slot is tapped.
     */
    private int clickType;

    private AlbumSubAsyPost albumSubAsyPost = new AlbumSubAsyPost(new AsyCallBack<StringModel>() {
        @Override
        public void onSuccess(String toast, int what, StringModel stringModel) throws Exception {
            // A code of "600" exits the app through AppManager and opens LoginActivity instead of
            // finishing normally.
            if (stringModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                UtilToast.show(toast);
                // GoddessManagerActivity checks for this result code and closes itself as well.
                CreateMyAlbumActivity.this.setResult(Code.CreateMyAlbumActivity);
                CreateMyAlbumActivity.this.finish();
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private UploadImgAllAsyPost uploadImgAllAsyPost = new UploadImgAllAsyPost(new AsyCallBack<PicModel>() {
        @Override
        public void onSuccess(String toast, int what, PicModel picModel) throws Exception {
            if (picModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // The slot is taken from clickType when the response arrives, so this relies on
                // clickType still naming the slot that started the upload.
                switch (clickType){
                    case 1:
                        avtData=picModel.data;
                        thumb=avtData.thumbnail;
                        // The preview loads the decrypted quan_thumbnail, while the field keeps
                        // the raw thumbnail value that is later submitted.
                        GlideLoader.getInstance().get(Util.getInstense().decrypt(avtData.quan_thumbnail),create_photo_avt_img);
                        // Once a slot is filled, a long press toggles its delete button, and the
                        // short click is removed so tapping does not reopen the picker.
                        create_photo_avt_click.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if(create_photo_avt_delete.getVisibility()==View.GONE){
                                    create_photo_avt_delete.setVisibility(View.VISIBLE);
                                }else {
                                    create_photo_avt_delete.setVisibility(View.GONE);
                                }

                                return false;
                            }
                        });
                        create_photo_avt_click.setOnClickListener(null);
                        break;
                    case 2:
                        feaData=picModel.data;
                        picurl=feaData.thumbnail;
                        GlideLoader.getInstance().get(Util.getInstense().decrypt(feaData.quan_thumbnail),create_photo_fea_img);
                        create_photo_fea_click.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if(create_photo_fea_delete.getVisibility()==View.GONE){
                                    create_photo_fea_delete.setVisibility(View.VISIBLE);
                                }else {
                                    create_photo_fea_delete.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                        create_photo_fea_click.setOnClickListener(null);
                        break;
                    case 3:
                        homData=picModel.data;
                        spacepic=homData.thumbnail;
                        GlideLoader.getInstance().get(Util.getInstense().decrypt(homData.quan_thumbnail),create_photo_hom_img);
                        create_photo_hom_click.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if(create_photo_hom_delete.getVisibility()==View.GONE){
                                    create_photo_hom_delete.setVisibility(View.VISIBLE);
                                }else {
                                    create_photo_hom_delete.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                        create_photo_hom_click.setOnClickListener(null);
                        break;
                }
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Delete failures are ignored; only a "600" reply is acted on.
     */
    private DeleteImgAsyPost deleteImgAsyPost = new DeleteImgAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle baseModle) throws Exception {
            if (baseModle.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {

        }
    });


    /**
     * Window flags are set before super.onCreate: a translucent status bar on 4.4, and on 5.0 and
     * later a transparent one with content laid out beneath it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * android 4.4 以上 5.0 以下 实现
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        /* 5.0以上的适配*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content is drawn under the status bar, which is why activity_create_stutas is sized
            // to pad the top.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_create_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        activity_create_stutas.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        initData();
        initListener();
    }

    private void initData() {
        popList.add("相册");
        popList.add("相机");
        popList.add("取消");

        // "godness" hides the avatar slot and "business" shows it; any other value leaves the
        // visibility set in the layout.
        if (getIntent().getStringExtra("from").equals("godness")) {
            activity_create_avt_layout.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("from").equals("business")) {
            activity_create_avt_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        create_title_left_click.setOnClickListener(this);
        create_photo_avt_click.setOnClickListener(this);
        create_photo_avt_delete.setOnClickListener(this);
        create_photo_fea_click.setOnClickListener(this);
        create_photo_fea_delete.setOnClickListener(this);
        create_photo_hom_click.setOnClickListener(this);
        create_photo_hom_delete.setOnClickListener(this);
        create_album_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void resultPhotoPath(ImageView img, String path) {
        try {
            Bitmap bitmap = null;
            // Target sizes per slot: avatar 480 by 480, featured cover 362 by 491, album cover 750
            // by 600. Any other clickType leaves bitmap null.
            if (clickType ==1){
                bitmap=UtilBitmap.compressZoom(path,480,480);
            }else if(clickType==2){
                bitmap=BitmapUtils.compressZoom(path,362,491,200);
            }else if(clickType==3){
                bitmap=BitmapUtils.compressZoom(path,750,600,200);
            }
            // The name is the files directory plus "/images", the current millis and ".png", so
            // each pick writes a new file such as files/images<millis>.png.
            File file=UtilBitmap.saveBitmap(bitmap,getFilesDir() + "/images" + System.currentTimeMillis() + ".png");
            uploadImgAllAsyPost.picture=file;
            // If scaling or saving throws, the exception is only printed and no upload starts.
            uploadImgAllAsyPost.execute(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_title_left_click:
                finish();
                break;
            case R.id.create_photo_avt_click:
                clickType = 1;
                pop = new RepairPop(this, popList, this);
                pop.showAtLocation(create_title_left_click, Gravity.CENTER, 0, 0);
                break;
            // Deleting restores the picker click, drops the long-press toggle and clears thumb, so
            // doSubPost refuses until a new avatar is uploaded.
            case R.id.create_photo_avt_delete:
                Glide.clear(create_photo_avt_img);
                create_photo_avt_delete.setVisibility(View.GONE);
                create_photo_avt_click.setOnLongClickListener(null);
                create_photo_avt_click.setOnClickListener(this);
                thumb = null;
                doDeletePost(avtData);
                break;
            case R.id.create_photo_fea_click:
                clickType = 2;
                pop = new RepairPop(this, popList, this);
                pop.showAtLocation(create_title_left_click, Gravity.CENTER, 0, 0);
                break;
            case R.id.create_photo_fea_delete:
                Glide.clear(create_photo_fea_img);
                create_photo_fea_delete.setVisibility(View.GONE);
                create_photo_fea_click.setOnLongClickListener(null);
                create_photo_fea_click.setOnClickListener(this);
                picurl = null;
                doDeletePost(feaData);
                break;
            case R.id.create_photo_hom_click:
                clickType = 3;
                pop = new RepairPop(this, popList, this);
                pop.showAtLocation(create_title_left_click, Gravity.CENTER, 0, 0);
                break;
            case R.id.create_photo_hom_delete:
                Glide.clear(create_photo_hom_img);
                create_photo_hom_delete.setVisibility(View.GONE);
                create_photo_hom_click.setOnLongClickListener(null);
                create_photo_hom_click.setOnClickListener(this);
                spacepic = null;
                doDeletePost(homData);
                break;
            // Submits the album after doSubPost validates the fields.
            case R.id.create_submit_click:
                doSubPost();
                break;
        }
    }

    /**
     * The same post object is executed twice with picurl changed in between: first the full image
     * path, then the thumbnail path.
     */
    private void doDeletePost(UpPicData data) {
        deleteImgAsyPost.picurl = data.picurl;
        deleteImgAsyPost.execute(false);

        deleteImgAsyPost.picurl = data.thumbnail;
        deleteImgAsyPost.execute(false);
    }

    /**
     * Checks run in order name, featured cover, avatar (only for "business"), album cover; the
     * first failure shows a toast and stops.
     */
    private void doSubPost() {
        title = create_album_name_edit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (title == null || title.equals("")) {
            UtilToast.show("请输入专辑名称");
            return;
        }
        if (picurl == null || picurl.equals("")) {
            UtilToast.show("请上传推荐封面图");
            return;
        }
        if (getIntent().getStringExtra("from").equals("business")) {
            if (thumb == null || thumb.equals("")) {
                UtilToast.show("请上传模特头像");
                return;
            }
        }
        if (spacepic == null || spacepic.equals("")) {
            UtilToast.show("请上传专辑封面图");
            return;
        }
        // For "godness" the avatar is not required, so thumb may be null here and is sent as it
        // is.
        albumSubAsyPost.picurl = picurl;
        albumSubAsyPost.userid = App.prAccess.readUserId();
        albumSubAsyPost.spacepic = spacepic;
        albumSubAsyPost.thumb = thumb;
        albumSubAsyPost.title = title;
        albumSubAsyPost.execute();
    }

    /**
     * Camera and gallery start pickers whose image later reaches resultPhotoPath; choosing cancel
     * only dismisses the pop-up.
     */
    @Override
    public void getPositon(int position, String tag, Object item) {
        switch (tag) {
            case "popwindow":
                if (item.toString().equals("相机")) {
                    startCamera();
                } else if (item.toString().equals("相册")) {
                    startAlbum();
                }
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
        }
    }

    /**
     * Cropping is switched on only for the avatar slot; the cover slots keep the base settings.
     */
    @Override
    protected AppCrop getCrop() {
        if (clickType == 1) {
            return super.getCrop().setCrop(true);
        } else {
            return super.getCrop();
        }
    }
}
