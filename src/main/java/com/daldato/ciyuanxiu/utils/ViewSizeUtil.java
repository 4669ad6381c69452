/*
 * Converts between pixels and density-independent pixels using the system display density, adding
 * 0.5 so that truncation rounds positive values to the nearest whole number.
 */
package com.daldato.ciyuanxiu.utils;

import android.content.res.Resources;

public class ViewSizeUtil {
    public static int px2dip(int px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // For example, 100 px at density 3 gives 33.33+0.5, which truncates to 33.
        return (int) (px / scale + 0.5f);
    }

    public static float dip2px(float dip) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Returns a float that already includes the +0.5, so the caller must cast it to int to get
        // the rounded result.
        return dip * scale + 0.5f;
    }
}
