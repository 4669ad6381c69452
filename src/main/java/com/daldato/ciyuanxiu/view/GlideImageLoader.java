/*
 * Lets the banner library load its images through the app's shared Util loader. Each path is cast
 * to String, so a path of any other type throws ClassCastException.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.widget.ImageView;

import com.daldato.ciyuanxiu.utils.Util;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Util.getInstense().loadImage(context, (String) path, imageView);
    }
}
