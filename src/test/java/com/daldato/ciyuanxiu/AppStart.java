/*
 * Starts the app the way a device would, from the package's launch intent, and walks the chain of
 * activities it starts, printing a description of each. main runs the nested Run test through
 * JUnitCore with preinstrumented jars turned off, prints every failure trace and exits with 0 on
 * success or 1 otherwise. Run.start opens each intent with open, moves the guide to its last page
 * and taps through it, then asks nextIntent for the activity started next. A pass ends at the
 * first screen that is not the start, welcome or guide one, or when nothing starts in time.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as Android would (the App from the manifest, the launcher
 * activity from the launcher intent) against the backend replacement, printing each screen it shows.
 * The app is started twice: a first start goes through the guide, a second one to the login screen.
 */
public class AppStart {

    public static void main(String[] args) {
        // Set before runClasses, because the Robolectric runner for Run is created inside that
        // call.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Brings the activity up and runs what it has queued, as a user would first see it. */
    static Activity open(Intent intent) {
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // setup() takes the activity through create, start and resume; idling the main looper
            // then runs what it posted, so the caller sees its first settled state.
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static Intent nextIntent() {
        // Polls for up to 20 s of wall-clock time and calls Drive.pump(20) between polls so queued
        // work can start the next screen; null after the deadline ends the walk.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Drive.pump(20)) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            System.out.println("backend replacement at " + Drive.backend().url());
            // Both passes run in one test, so the second start sees the application as the first
            // pass left it.
            for (int i = 1; i <= 2; i++) {
                System.out.println("== start " + i);
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                Intent next = launch;
                while (next != null) {
                    Activity a = open(next);
                    System.out.println(Drive.describe(a));
                    if (a instanceof GuideActivity) {
                        System.out.println("(swipes to the guide's last page and taps it)");
                        ((android.support.v4.view.ViewPager) a.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
                        Drive.pump(300);
                        Drive.click(a, R.id.go_navigtion_click);
                    } else if (!(a instanceof StartActivity) && !(a instanceof WelcomActivity)) {
                        break;
                    }
                    next = nextIntent();
                }
            }
        }
    }
}
