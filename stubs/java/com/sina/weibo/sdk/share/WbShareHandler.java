// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * shareMessage hands the result back to the activity as a new intent (onNewIntent), as the Weibo
 * client would; doResultIntent reads it and calls the callback. Here every share is sent.
 */
public class WbShareHandler {
    private static final String RESULT = "_weibo_resp_errcode";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    public void setProgressColor(int color) {
    }

    /**
     * Ignores the message and clientOnly, and reports success through a posted onNewIntent; the
     * SDK's handler opens the Weibo client or its web page.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new Instrumentation().callActivityOnNewIntent(activity,
                            new Intent(activity, activity.getClass()).putExtra(RESULT, 0));
                }
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESULT)) {
            return;
        }
        if (intent.getIntExtra(RESULT, -1) == 0) {
            callback.onWbShareSuccess();
        } else {
            callback.onWbShareFail();
        }
    }
}
