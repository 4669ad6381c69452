// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): a plain stand-in that reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Records nothing outside the device; with LOG_ON it only writes what it is told to the log. */
public class TCAgent {
    public static boolean LOG_ON;

    /**
     * Reports nothing, unlike the SDK; it only logs the channel when LOG_ON is set.
     */
    public static void init(Context context, String appId, String channel) {
        log("init " + channel);
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        log("login " + type + " " + accountId);
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
        log("register " + type + " " + accountId);
    }

    private static void log(String s) {
        if (LOG_ON) {
            Log.d("TCAgent", s);
        }
    }
}
