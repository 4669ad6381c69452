/*
 * Base for request forms. It holds the callback and GET flag that Http reads, plus the TOAST text
 * a parser may set. execute hands the form to the Http singleton, showing the loading dialog
 * unless false is passed.
 */
package com.fenrilio.helper.http;

import org.json.JSONObject;

/**
 * What AsyPostForm and AsyGet share: the public fields of subclasses are the request parameters.
 */
abstract class HttpForm<T> {

    final AsyCallBack<T> callBack;
    final boolean get;

    /** The message of the last reply; parser sets it. */
    protected String TOAST;

    HttpForm(AsyCallBack<T> callBack, boolean get) {
        this.callBack = callBack;
        this.get = get;
    }

    protected abstract T parser(JSONObject json) throws Exception;

    public void execute() {
        execute(true);
    }

    public void execute(boolean showDialog) {
        Http.getInstance().execute(this, showDialog);
    }
}
