/*
 * Two helpers behind one shared instance. The first makes a window draw its content under a
 * transparent status bar, on API 21 and up only. The second reads the status bar's pixel height,
 * so a screen can push its own content below the bar.
 */
package com.daldato.ciyuanxiu.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar over the layout; screens pad their own spacer by the bar height.
 */
public class StautBarUtils {
    private static final StautBarUtils instance = new StautBarUtils();

    public static StautBarUtils getInstense() {
        return instance;
    }

    /**
     * Returns true when the layout now reaches under a transparent status bar (API 21 and up).
     */
    public boolean setStautBarIsGone(Window window, boolean isGone) {
        // Below Lollipop, or when isGone is false, the window is left untouched and false comes
        // back.
        if (isGone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the bar-background flag is added so that the
            // colour set below takes effect. The layout flags let content start at the top edge
            // while insets stay stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }

    public int getStatusBarHeight(Context context) {
        // The height comes from the platform's own dimension resource. An id of 0 means it was not
        // found, and 0 px is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Its only caller sizes the personal page's status-bar spacer with it.
     */
    public int getDaoHangHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
