/*
 * Keeps one shared instance whose get starts a Glide request with the view's context and loads the
 * URL into that same view.
 */
package com.fenrilio.helper.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
