// Stand-in for the Bugly crash report and upgrade SDK (com.tencent.bugly): a plain stand-in with no server.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void setAppChannel(Context context, String channel) {
    }

    /**
     * Does nothing here; the SDK's init starts crash reporting.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
