// Stand-in for the QQ Connect SDK (com.tencent.connect): a plain stand-in, the QQ client is absent here.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
}
