// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /**
     * Does nothing here; the SDK's install registers the app key.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
