/*
 * Tab switching contract, generic over the fragment type. The order of classes given to
 * addFragment sets the index that the change callback reports.
 */
package com.fenrilio.helper.fragment.navigation;

public interface NavigationManager<T> {

    void setOnNavigationChangeCallBack(OnNavigationChangeCallBack callBack);

    /** Registers the tabs in order; each is created when first shown. */
    void addFragment(Class<? extends T>... fragments);

    /** Hides the current tab and adds or shows the given one (never replaces). */
    void show(Class<? extends T> fragment);
}
