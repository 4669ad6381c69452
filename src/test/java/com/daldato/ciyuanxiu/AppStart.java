package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric as Android would (the App from the manifest, the launcher
 * activity from the launcher intent) against the backend replacement, printing each screen it shows.
 * The app is started twice: a first start goes through the guide, a second one to the login screen.
 */
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            System.out.println("backend replacement at " + Drive.backend().url());
            for (int i = 1; i <= 2; i++) {
                System.out.println("== start " + i);
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                Activity a = Drive.open(launch);
                while (a != null) {
                    Drive.pump(500);
                    System.out.println(Drive.describe(a));
                    if (a instanceof GuideActivity) {
                        GuideActivity g = (GuideActivity) a;
                        System.out.println("(swipes to the guide's last page and taps it)");
                        ((android.support.v4.view.ViewPager) a.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
                        Drive.pump(300);
                        Drive.click(g, R.id.go_navigtion_click);
                    } else if (!(a instanceof StartActivity) && !(a instanceof WelcomActivity)) {
                        break;
                    }
                    a = Drive.next(20000);
                }
            }
        }
    }
}
