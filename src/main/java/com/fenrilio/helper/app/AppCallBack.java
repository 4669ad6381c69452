package com.fenrilio.helper.app;

/**
 * Marker for the callbacks an activity hands to AppV4Activity.setAppCallBack.
 */
public interface AppCallBack {
}
