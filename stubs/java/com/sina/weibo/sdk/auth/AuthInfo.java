// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * The arguments are dropped here; the SDK keeps them for sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
