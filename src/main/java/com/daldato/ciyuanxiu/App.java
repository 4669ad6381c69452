/*
 * Sets up shared state when the application process starts. MultiDex is installed while the base
 * context is attached, and onCreate then fills the public static fields other classes read: the
 * preference accessor, the channel codes from manifest meta-data, the Weibo auth info and a device
 * info string. Analytics, crash reporting and upgrade checks start inside one try block, each
 * tagged with the complete channel code, so they depend on the channel lookups succeeding first.
 * Last, the shared Http helper is given hooks to create, show and dismiss a LoadingDialog.
 */
package com.daldato.ciyuanxiu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.daldato.ciyuanxiu.base.BaseDevice;
import com.daldato.ciyuanxiu.base.BaseDeviceInfo;
import com.daldato.ciyuanxiu.base.BasePrAccess;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.receiver.BackReceiver;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.LoadingDialog;
import com.daldato.ciyuanxiu.weibo.Constants;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.Http;

@AppInit(name = "ciyuanxiu", crash = true, log = false, width = 750, scale = 1.0f)
public class App extends AppApplication {
    public static BasePrAccess prAccess;
    public static BackReceiver backReceiver;
    /**
     * The three channel fields are read from manifest meta-data in onCreate, and
     * completeChannelCode is the tag handed to TalkingData and Bugly.
     */
    public static String channel;
    public static String completeChannelCode;
    public static String completeChannelName;
    public static boolean isFirstTime;
    public static AuthInfo mAuthInfo;
    public static Tencent tencent;
    public static IWXAPI api;
    public static String deviceInfo = "";
    public static boolean isShare = false;
    //    平台Id
    public static final String TALKINGDATA_ID = "YOUR_TALKINGDATA_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //    bugly---application id
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * BaseDevice.BaseDeviceInit fills this object in onCreate, and deviceInfo is then built from
     * it.
     */
    public static BaseDeviceInfo baseDeviceInfo;

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate touches the SDKs.
        super.attachBaseContext(base);
        //方法数超过65535的bug
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Activities read this shared instance through App.prAccess. It is made before the SDK
        // steps, so a step that throws cannot leave it null.
        prAccess = new BasePrAccess(this);
        // If any step throws, the later steps are skipped and the exception is only printed, so
        // baseDeviceInfo stays null and deviceInfo stays "".
        try {
            // Each of the three lookups fetches ApplicationInfo again with GET_META_DATA, because
            // the channel values live in its meta-data bundle. A lookup failure skips every SDK
            // step below.
            App.channel = Util.getInstense().getChannelCode(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));
            App.completeChannelCode = Util.getInstense().getCompleteChannelCode(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));
            App.completeChannelName = Util.getInstense().getCompleteChannelName(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));

            //TalkingData
            TCAgent.LOG_ON = true;
            // This uses the complete channel code read above, which is why the channel lookups
            // must come first.
            TCAgent.init(this.getApplicationContext(), TALKINGDATA_ID, App.completeChannelCode);
            TCAgent.setReportUncaughtExceptions(true);

            // The auth info is kept in a static field so other classes read the same instance that
            // WbSdk is installed with.
            App.mAuthInfo = new AuthInfo(this, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
            WbSdk.install(this, App.mAuthInfo);

/*                  ****     bugly    ****  */
            Bugly.setAppChannel(App.this.getApplicationContext(), App.completeChannelCode);
            // The third argument is Bugly's debug flag, so debug mode is off.
            Bugly.init(App.this.getApplicationContext(), APP_ID, false);
            Beta.autoCheckUpgrade = true;
            // Upgrade prompts are allowed to appear only on SettingActivity.
            Beta.canShowUpgradeActs.add(SettingActivity.class);


            baseDeviceInfo = new BaseDeviceInfo();
            // BaseDeviceInit fills the object that was passed in, and the string is built from
            // that same object afterwards, so these two lines must keep this order.
            BaseDevice.BaseDeviceInit(App.this, baseDeviceInfo);
            deviceInfo = baseDeviceInfo.getBaseDeviceInfoString(baseDeviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is registered outside the try block, so the dialog hooks are in place even when an
        // SDK step throws.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog<LoadingDialog>() {
            @Override
            public void show(LoadingDialog dialog) throws Exception {
                dialog.show();
            }

            @Override
            public void dismiss(LoadingDialog dialog) throws Exception {
                dialog.dismiss();
            }

            @Override
            public LoadingDialog create(Context context) throws Exception {
                return new LoadingDialog(context);
            }
        });
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
