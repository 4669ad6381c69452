/*
 * Passes true as HttpForm's get flag, so Http appends the fields to the URL as a query.
 */
package com.fenrilio.helper.http;

/**
 * Sends the public fields of the subclass as a GET query.
 */
public abstract class AsyGet<T> extends HttpForm<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack, true);
    }
}
