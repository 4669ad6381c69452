/*
 * Share payload with a title, URLs, an app name and a Bitmap; content starts as an empty string.
 */
package com.daldato.ciyuanxiu.model;

import android.graphics.Bitmap;

public class ShareToModel {
    public String title;
    public String content = "";
    public String imgUrl;
    public String url;
    public String appName;
    public Bitmap bitmap;
}
