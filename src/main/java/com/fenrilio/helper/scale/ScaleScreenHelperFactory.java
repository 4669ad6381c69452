/*
 * Keeps the single ScaleScreenHelper the rest of the code scales with. init replaces it, and a
 * fresh helper does not know which views an earlier one already scaled.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.content.res.Resources;

public class ScaleScreenHelperFactory {

    /** The design width used until AppApplication sets up the one from @AppInit. */
    private static final int DEFAULT_WIDTH = 750;

    private static ScaleScreenHelper helper;

    public static ScaleScreenHelper getInstance() {
        if (helper == null) {
            // Built lazily from the system display width over 750 design pixels, so a 1080 px wide
            // screen gives a factor of 1.44.
            helper = new ScaleScreenHelper(Resources.getSystem().getDisplayMetrics().widthPixels / (float) DEFAULT_WIDTH);
        }
        return helper;
    }

    /**
     * factor = screen width in px / design width * scale.
     */
    public static void init(Context context, int width, float scale) {
        // For example, a 720 px screen, a width of 750 and a scale of 1 give 0.96.
        helper = new ScaleScreenHelper(context.getResources().getDisplayMetrics().widthPixels / (float) width * scale);
    }
}
