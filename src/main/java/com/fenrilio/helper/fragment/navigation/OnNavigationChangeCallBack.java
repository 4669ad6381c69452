/*
 * Listener the navigator calls after every show, repeated shows of the same tab included.
 */
package com.fenrilio.helper.fragment.navigation;

public interface OnNavigationChangeCallBack {

    /**
     * @param tab   the fragment now shown
     * @param index its position in the addFragment order
     */
    void onNavigationChange(Object tab, int index);
}
