/*
 * Scales ViewPager pages by their offset from the center, so the page in view is full size and its
 * neighbors shrink toward 80%.
 */
package com.daldato.ciyuanxiu.view;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.8f;
    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        // Pages more than one page width away are held at MIN_SCALE. This matches the value the
        // formula below reaches at positions -1 and 1.
        if (position < -1 || position > 1) { // [-Infinity,-1) or (1,+Infinity]
            // This page is way off-screen.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
            // [-1,1]。
            float factor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Both branches compute 1 - 0.2 * |position|. For example, position -0.5 gives 0.9,
            // position 0 gives 1 and position 1 gives 0.8.
            if (position < 0) {
                float scaleFactor = (1 + position*0.2f);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                float scaleFactor = (1 - position*0.2f);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
        }
    }
}
