/*
 * Connects the image picker's ImageLoader interface to Glide: displayImage loads the path into the
 * view and ignores width and height, while preview display and cache clearing do nothing.
 */
package com.daldato.ciyuanxiu.upimg;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

public class UpImgLoader implements ImageLoader{
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {

    }
}
