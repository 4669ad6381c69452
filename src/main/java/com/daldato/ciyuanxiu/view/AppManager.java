/*
 * Keeps one process-wide stack of open activities. An activity is added at most once, removed
 * alone through finishActivity, or finished together with all the others.
 */
package com.daldato.ciyuanxiu.view;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of open activities, so a logout can close them all.
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so adding the same activity twice leaves one entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // No second finish is issued for an activity that is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // The stack is copied and cleared before any finish call. A finishing activity that calls
        // back into finishActivity then removes from an empty stack instead of changing the list
        // being looped over.
        ArrayList<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every activity but keeps the process: callers open the login screen next.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
