// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
