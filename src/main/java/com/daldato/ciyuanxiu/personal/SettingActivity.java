/*
 * Settings screen that lists actions as StringData rows, each with an id that decides what a tap
 * does. initData builds the rows before they are handed to SettingAdapter. Taps are dispatched by
 * id: 1 checks for an upgrade, 2 opens the about page, 3 offers to clear the cache, and 4 leads to
 * password setup or phone binding. A separate button confirms logout, overwrites the stored user
 * id, VIP type and pic id, and then starts the login screen.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.StringData;
import com.daldato.ciyuanxiu.setting.ReSetPWActivity;
import com.daldato.ciyuanxiu.setting.SettingAdapter;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.tencent.bugly.beta.Beta;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    @BoundView(R.id.setting_recy)
    private RecyclerView setting_recy;

    /**
     * Rows in display order; a row's id, not its position, decides its action.
     */
    private ArrayList<StringData> datas = new ArrayList<>();
    /**
     * Scratch reference reassigned on each loop pass in initData; every row is a new StringData.
     */
    private StringData data;
    private SettingAdapter settingAdapter;
    /**
     * Load-type flag read from stored preferences and passed to the adapter through setOpen.
     */
    private boolean open;
    @BoundView(R.id.setting_save_click)
    private LinearLayout setting_save_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.setting_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // Must run before addList below, which copies the rows out of datas.
        initData();
        setLineGone();
        open = App.prAccess.readLoadType();
        setStautBarColor(R.color.main_color);
        setLeftImg(R.mipmap.top_return);
        setTitleName("设置");
        setTitleBackColor(R.color.colorWhite);
        setTitleNameColor(ContextCompat.getColor(context, R.color.colorGray_33));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        setting_recy.setLayoutManager(layoutManager);
        settingAdapter = new SettingAdapter(this, new OnClickInSetting());
        settingAdapter.setOpen(open);
        setting_recy.setAdapter(settingAdapter);
        settingAdapter.addList(datas);

        setting_save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdataDialog(context, "您确定退出么", "退出") {
                    @Override
                    public void onAffirm() {
                        // These saves happen before the activities are removed and the login
                        // screen is started.
                        App.prAccess.saveUserId("");
                        App.prAccess.saveVipType("0");
                        App.prAccess.savePicId("");
                        dismiss();
                        removeALLActivity();
                        startVerifyActivity(LoginActivity.class);
                    }

                    @Override
                    public void onBack() {

                    }
                }.show();
            }
        });
    }

    /**
     * Clears datas first so a second call does not duplicate rows. On a first run it builds ids 1,
     * 2 and 3; otherwise it builds ids 1, 4, 2 and 3, which places the password row second.
     */
    private void initData() {
        datas.clear();
        if (App.isFirstTime) {
            for (int i = 0; i < 3; i++) {
                data = new StringData();
                switch (i) {
                    case 0:
                        data.id = 1;
                        data.string = "检查更新";
                        break;
                    case 1:
                        data.id = 2;
                        data.string = "关于我们";
                        break;
                    case 2:
                        data.id = 3;
                        data.string = "清除缓存";
                        break;
                }
                datas.add(data);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                data = new StringData();
                switch (i) {
                    case 0:
                        data.id = 1;
                        data.string = "检查更新";
                        break;
                    case 1:
                        data.id = 4;
                        // Reads the "isSet" extra from the launching intent; "1" labels the row as
                        // change password and any other value labels it as set password.
                        String isSet = getIntent().getStringExtra("isSet");
                        data.string = isSet.equals("1") ? "修改密码" : "设置密码";
                        break;
                    case 2:
                        data.id = 2;
                        data.string = "关于我们";
                        break;
                    case 3:
                        data.id = 3;
                        data.string = "清除缓存";
                        break;
                }
                datas.add(data);
            }
        }
    }

    private class OnClickInSetting implements OnTriggerListenInView {

        @Override
        public void getPositon(int position, String ViewID, Object obj) {
            // Dispatching on id keeps each action tied to its row even though the password row
            // shifts the later positions.
            StringData stringData = (StringData) obj;
            switch (stringData.id) {
                case 0:
                    open = !open;
                    App.prAccess.saveLoadType(open);
                    settingAdapter.setOpen(open);
                    settingAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    try {
                        // Starts the upgrade check, then logs the version name and version code
                        // joined by a dot. For example, 1.2 and 5 log as "1.2.5". getPackageInfo
                        // can throw NameNotFoundException, which is caught here.
                        Beta.checkUpgrade();
                        Log.e("getPositon: ", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "." + +context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The about page opens in WebViewShowActivity with its url and title passed as
                    // extras.
                    Intent intnet = new Intent();
                    intnet.putExtra("url", "https://app.example/second/public/index.php/index/about/index");
                    intnet.putExtra("title", "关于我们");
                    startVerifyActivity(WebViewShowActivity.class, intnet);
                    break;
                case 3:
                    new UpdataDialog(context, "您确定清除么", "清除") {
                        @Override
                        public void onAffirm() {
                            // The cache is cleared only on confirm; the back choice just closes
                            // the dialog.
                            UtilData.clearAllCache();
                            UtilToast.show("清理完成");
                            dismiss();
                        }

                        @Override
                        public void onBack() {
                            dismiss();
                        }
                    }.show();
                    break;
                case 4:
                    // When "isBind" is "1", ReSetPWActivity opens with the "isSet" extra
                    // forwarded. Otherwise a dialog offers to bind a phone number, and confirming
                    // it opens CodeLoginActivity with type "band" and the stored session id.
                    if (getIntent().getStringExtra("isBind").equals("1")) {
                        Intent resetPW = new Intent();
                        resetPW.putExtra("isSet", "" + getIntent().getStringExtra("isSet"));
                        startVerifyActivity(ReSetPWActivity.class, resetPW);
                    } else {
                        new UpdataDialog(SettingActivity.this, "您还没有绑定手机号", "马上绑定") {
                            @Override
                            public void onAffirm() {
                                Intent bandIntet = new Intent();
                                bandIntet.putExtra("type", "band");
                                bandIntet.putExtra("sessionId", App.prAccess.readUserId());
                                startVerifyActivity(CodeLoginActivity.class, bandIntet);
                                dismiss();
                            }

                            @Override
                            public void onBack() {
                                dismiss();
                            }
                        }.show();
                    }
                    break;
            }
        }
    }
}
