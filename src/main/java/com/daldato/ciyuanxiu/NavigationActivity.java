/*
 * Hosts the main screen's tab fragments and a sign-in shortcut. Once the async layout is ready, it
 * reports the stored user id to TalkingData, posts a sign-state request, registers five fragments
 * with a navigation manager whose change callback recolours the tab icons and labels, and opens
 * the home tab. The sign response either sends the user to login on code "600" or stores the sign
 * state. showSign also rereads that state on every resume and hides the sign button once it equals
 * "1". Back must be pressed twice within two seconds to exit.
 */
package com.daldato.ciyuanxiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.SignAsyPost;
import com.daldato.ciyuanxiu.fragment.ActivityFragment;
import com.daldato.ciyuanxiu.fragment.HomeFragment;
import com.daldato.ciyuanxiu.fragment.MoiveFragment;
import com.daldato.ciyuanxiu.fragment.PersonalFragment;
import com.daldato.ciyuanxiu.fragment.PhotoFragment;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.SignModel;
import com.daldato.ciyuanxiu.qiandao.SignActivity;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class NavigationActivity extends BaseActivity {
    @BoundView(R.id.tab_home_click)
    private LinearLayout tab_home_click;
    @BoundView(R.id.tab_photo_click)
    private LinearLayout tab_photo_click;
    @BoundView(R.id.tab_activity_click)
    private LinearLayout tab_activity_click;
    @BoundView(R.id.tab_moive_click)
    private LinearLayout tab_moive_click;
    @BoundView(R.id.tab_personal_click)
    private LinearLayout tab_personal_click;
    @BoundView(R.id.navigation_sign_click)
    private LinearLayout navigation_sign_click;

    private NavigationManager<Fragment> navigationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.navigation_activity_layou);
        AppManager.getAppManager().addActivity(NavigationActivity.this);
    }

    /**
     * This is a field initialiser, so the request object exists before onAsyLayoutInit, which sets
     * its sessionId before calling execute.
     */
    private SignAsyPost signAsyPost = new SignAsyPost(new AsyCallBack<SignModel>() {
        @Override
        public void onSuccess(String t, int stype, SignModel signModel) throws Exception {
            // A "600" code closes all activities tracked by AppManager and opens LoginActivity.
            // Any other code stores sign_state as a string, so showSign can compare it with "1".
            if (signModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(NavigationActivity.this.getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                App.prAccess.saveIsSign(signModel.sign_state + "");
                showSign();
            }
        }

        @Override
        public void onFail(String t, int fail) throws Exception {
        }
    });

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The same stored user id serves as the request's session id and as both the account id
        // and the account name for TalkingData.
        signAsyPost.sessionId = App.prAccess.readUserId();
        // 传入用户id，用于数据上报
        TCAgent.onLogin(signAsyPost.sessionId, TDAccount.AccountType.REGISTERED, signAsyPost.sessionId);
        signAsyPost.execute(false);

        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation);
        navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {
            @Override
            public void onNavigationChange(Object tab, int index) {
                // All four restyled tabs are first reset to the gray normal icon, and then only
                // the one matching index gets the main colour. Index 3 has no case, so when the
                // fourth fragment is shown all four tabs stay gray.
                checkTab(tab_home_click, R.mipmap.normal_home, ContextCompat.getColor(context, R.color.colorGray_66));
                checkTab(tab_photo_click, R.mipmap.normal_sizhao, ContextCompat.getColor(context, R.color.colorGray_66));
                checkTab(tab_activity_click, R.mipmap.normal_huodong, ContextCompat.getColor(context, R.color.colorGray_66));
                checkTab(tab_personal_click, R.mipmap.normal_me, ContextCompat.getColor(context, R.color.colorGray_66));

                switch (index) {
                    case 0:
                        checkTab(tab_home_click, R.mipmap.select_home, ContextCompat.getColor(context, R.color.main_color));
                        break;
                    case 1:
                        checkTab(tab_photo_click, R.mipmap.select_sizhao, ContextCompat.getColor(context, R.color.main_color));
                        break;
                    case 2:
                        checkTab(tab_activity_click, R.mipmap.select_huodong, ContextCompat.getColor(context, R.color.main_color));
                        break;
                    case 4:
                        checkTab(tab_personal_click, R.mipmap.select_me, ContextCompat.getColor(context, R.color.main_color));
                        break;
                }
            }

            // layout must hold an ImageView at child 0 and a TextView at child 1, or the casts
            // throw. color is a resolved color value, not a resource id.
            private void checkTab(ViewGroup layout, int imgId, int color) {
                ImageView icon = (ImageView) layout.getChildAt(0);
                icon.setImageResource(imgId);
                TextView tv = (TextView) layout.getChildAt(1);
                tv.setTextColor(color);
            }
        });

        // The switch in onNavigationChange assumes this order yields indexes 0 home, 1 photo, 2
        // activity, 3 movie and 4 personal.
        navigationManager.addFragment(HomeFragment.class, PhotoFragment.class, ActivityFragment.class, MoiveFragment.class, PersonalFragment.class);

        setAppCallBack(new NavigationCallBack());

        // Opens the home tab at start through the same path a tap takes.
        onClick(tab_home_click);

    }

    /**
     * Time of the back press that last showed the exit toast, in milliseconds; 0 means no press
     * yet.
     */
    long firstTime = 0;

    /**
     * Shared by the tab buttons, NavigationCallBack and startup. When checkLogin fails, the
     * personal tab is refused with a toast and the current fragment stays shown.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home_click:
                navigationManager.show(HomeFragment.class);
                break;
            case R.id.tab_photo_click:
                navigationManager.show(PhotoFragment.class);
                break;
            case R.id.tab_activity_click:
                navigationManager.show(ActivityFragment.class);
                break;
            case R.id.tab_moive_click:
                navigationManager.show(MoiveFragment.class);
                break;
            case R.id.tab_personal_click:
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                navigationManager.show(PersonalFragment.class);
                break;
            case R.id.navigation_sign_click:
                startVerifyActivity(SignActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ share results go to the Tencent SDK, and HomeFragment's static listener receives
        // the outcome. Every result still reaches super.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, HomeFragment.shareListenter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // The first press always shows the toast because firstTime starts at 0. Presses at 10000
        // ms and 11500 ms are 1500 ms apart, so the second one exits; a gap over 2000 ms shows the
        // toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            UtilToast.show("再按一次退出");
            firstTime = secondTime;
        } else {
            removeALLActivity();
        }
    }

    /**
     * Lets other screens switch tabs through the app callback. onPersonal goes through the same
     * login check as a tap.
     */
    public class NavigationCallBack implements AppCallBack {
        public void onHome() {
            onClick(tab_home_click);
        }

        public void onPhoto() {
            onClick(tab_photo_click);
        }

        public void onMoive() {
            onClick(tab_moive_click);
        }

        public void onPersonal() {
            onClick(tab_personal_click);
        }

        public void onActivity() {
            onClick(tab_activity_click);
        }
    }

    /**
     * Rechecks the stored sign state on every resume, not only after the sign request returns.
     */
    @Override
    protected void onResume() {
        showSign();
        super.onResume();
    }


    public void showSign() {
        // Does nothing while the sign view is not bound. Any stored value other than "1",
        // including null, shows the button.
        if (navigation_sign_click != null) {
            if (App.prAccess.getIsSign() != null && App.prAccess.getIsSign().equals("1")) {
                navigation_sign_click.setVisibility(View.GONE);
            } else {
                navigation_sign_click.setVisibility(View.VISIBLE);
            }
        }

    }
}
