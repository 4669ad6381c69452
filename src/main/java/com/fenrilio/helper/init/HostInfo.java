/*
 * Reports the package name from the AppApplication instance, so its answer depends on that
 * instance having been set.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.app.AppApplication;

public class HostInfo {

    /** The package name of the running app, or null before it starts. */
    public static String current() {
        return AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getPackageName() : null;
    }
}
