// Stand-in for the Bugly crash report and upgrade SDK (com.tencent.bugly): a plain stand-in with no server.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** There is no upgrade server here: a check always finds no newer version. */
public class Beta {
    public static boolean autoCheckUpgrade;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    /**
     * Only logs here; the SDK asks its upgrade server.
     */
    public static void checkUpgrade() {
        Log.i("Beta", "no upgrade");
    }
}
