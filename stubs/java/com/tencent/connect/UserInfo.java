// Stand-in for the QQ Connect SDK (com.tencent.connect): a plain stand-in, the QQ client is absent here.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers with the profile of the local stand-in QQ identity (see Tencent). */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers locally on the main thread, where the SDK fetches the profile; the nickname is built
     * from the open id's first four characters, and picture and gender are empty.
     */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("nickname", "QQ用户" + token.openId.substring(0, 4));
                    json.put("figureurl_qq_2", "");
                    json.put("gender", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}
