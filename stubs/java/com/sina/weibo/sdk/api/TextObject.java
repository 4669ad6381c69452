// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a plain stand-in, the Weibo client is absent here.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
