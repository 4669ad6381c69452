// Stand-in for the QQ Connect SDK (com.tencent.tauth): a plain stand-in, the QQ client is absent here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
