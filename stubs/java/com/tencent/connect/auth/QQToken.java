// Stand-in for the QQ Connect SDK (com.tencent.connect): a plain stand-in, the QQ client is absent here.
package com.tencent.connect.auth;

/** The signed-in session's open id. */
public class QQToken {
    /**
     * This stub holds only the open id, as a field; the SDK's token also holds the access token.
     */
    public final String openId;

    public QQToken(String openId) {
        this.openId = openId;
    }
}
