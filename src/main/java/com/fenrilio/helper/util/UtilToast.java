/*
 * Shows a short toast from any thread, running it inline on the main thread and posting it there
 * otherwise.
 */
package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilio.helper.app.AppApplication;

public class UtilToast {

    /**
     * A short toast on the main thread; null or empty text shows nothing.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Uses the application instance as the context, so no activity is held;
                // AppApplication.INSTANCE must already be set.
                Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once, before show returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
