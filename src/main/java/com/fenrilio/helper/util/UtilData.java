/*
 * Empties the app's internal and external cache directories. It deletes their contents recursively
 * and keeps the two directories themselves.
 */
package com.fenrilio.helper.util;

import com.fenrilio.helper.app.AppApplication;

import java.io.File;

public class UtilData {

    /**
     * Deletes everything in the cache dir and the external cache dir.
     */
    public static void clearAllCache() {
        // Assumes AppApplication.INSTANCE has been set; the external cache dir may be null, and
        // clear then returns.
        clear(AppApplication.INSTANCE.getCacheDir());
        clear(AppApplication.INSTANCE.getExternalCacheDir());
    }

    private static void clear(File dir) {
        // listFiles gives null for a plain file or a missing directory. That ends the recursion,
        // so deletion is depth-first and children go before their directory.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            clear(file);
            file.delete();
        }
    }
}
