/*
 * Builds a tab navigator for support-library fragments inside one container view. Each fragment is
 * created by class on its first show and cached; after that it is only hidden and shown, so it
 * keeps its view and state. The shown tab's position in the addFragment order goes to the
 * callback.
 */
package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationManagerFactory {

    public static NavigationManager<Fragment> createV4(FragmentActivity activity, int containerId) {
        return new V4(activity, containerId);
    }

    private static class V4 implements NavigationManager<Fragment> {

        private final FragmentActivity activity;
        private final int containerId;
        private final List<Class<? extends Fragment>> classes = new ArrayList<>();
        /**
         * One instance per class, never removed, so every tab once shown stays in the
         * FragmentManager.
         */
        private final Map<Class<? extends Fragment>, Fragment> fragments = new HashMap<>();
        private OnNavigationChangeCallBack callBack;
        /**
         * The tab currently shown; null until the first show.
         */
        private Fragment current;

        V4(FragmentActivity activity, int containerId) {
            this.activity = activity;
            this.containerId = containerId;
        }

        @Override
        public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void addFragment(Class<? extends Fragment>... fragments) {
            classes.addAll(Arrays.asList(fragments));
        }

        @Override
        public void show(Class<? extends Fragment> cls) {
            Fragment fragment = fragments.get(cls);
            if (fragment == null) {
                try {
                    // The class needs a public no-argument constructor; any failure becomes a
                    // RuntimeException.
                    fragment = cls.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // The cache entry is made first. The add then commits synchronously, so the
                // fragment is attached before the show transaction below, and its tag is the class
                // name.
                fragments.put(cls, fragment);
                // Added hidden, so that the first show, like every later one, calls onHiddenChanged(false).
                activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, cls.getName())
                        .hide(fragment).commitNowAllowingStateLoss();
            }
            // This second transaction commits asynchronously and hides the previous tab unless it
            // is the same one.
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Showing the current tab again only re-shows it and fires the callback again.
            if (current != null && current != fragment) {
                ft.hide(current);
            }
            ft.show(fragment);
            // Allowing state loss lets a switch after onSaveInstanceState still go through, though
            // it may not be restored.
            ft.commitAllowingStateLoss();
            current = fragment;
            if (callBack != null) {
                // The index is -1 for a class never passed to addFragment. For example, with A, B
                // and C added, show(C) reports 2.
                callBack.onNavigationChange(fragment, classes.indexOf(cls));
            }
        }
    }
}
