/*
 * Holds the status and result strings copied from the payment SDK's reply map; both stay null when
 * the map is null or lacks the key.
 */
package com.daldato.ciyuanxiu.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Fills the device bean sent with every request. IMEI and MAC need permissions, so they stay "".
 */
public class BaseDevice {

    /**
     * Copies the app version and the device's build, display, locale and network details into a
     * bean the caller supplies, in one static call.
     */
    public static void BaseDeviceInit(Context context, BaseDeviceInfo info) throws PackageManager.NameNotFoundException {
        // Reads the version of this app's own package; a NameNotFoundException from getPackageInfo
        // propagates before any field is set.
        info.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        info.setDevIMEI("");
        info.setDevMAC("");
        info.setDevBrand(Build.BRAND);
        info.setDevModel(Build.MODEL);
        info.setDevOS("Android");
        info.setDevOSVer(Build.VERSION.RELEASE);
        info.setDevOSCustom(Build.DISPLAY);
        info.setDevOSVerCustom(Build.VERSION.INCREMENTAL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in raw pixels joined by an asterisk, for example 1080 and 1920 give
        // "1080*1920".
        info.setDevRes(dm.widthPixels + "*" + dm.heightPixels);
        info.setDevLanguage(Locale.getDefault().getLanguage());
        // Last, because it needs ACCESS_NETWORK_STATE; a failure leaves the other fields set.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the call gives null, which is stored as an empty string rather
        // than left unset.
        info.setNetworkType(network == null ? "" : network.getTypeName());
    }
}
