/*
 * Passes false as HttpForm's get flag, so Http writes the fields into the request body instead.
 */
package com.fenrilio.helper.http;

/**
 * Posts the public fields of the subclass as a form (multipart when a File field is set).
 */
public abstract class AsyPostForm<T> extends HttpForm<T> {

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack, false);
    }
}
