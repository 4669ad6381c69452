// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumbImage;

    /**
     * This stub only keeps the bitmap; the SDK compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
