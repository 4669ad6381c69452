/*
 * Overridable request hooks, empty by default. The forms taking an Object drop it (Http always
 * passes null) and forward to the shorter forms, so a subclass may override either kind.
 */
package com.fenrilio.helper.http;

/**
 * Hooks of a request, all called on the main thread: onStart, then onSuccess or onFail, then
 * onEnd. The library calls the forms with the Object argument.
 */
public class AsyCallBack<T> {

    public void onStart(int what) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onFail(String toast, int type, Object o) throws Exception {
        onFail(toast, type);
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
