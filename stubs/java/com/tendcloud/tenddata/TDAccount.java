// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): a plain stand-in that reports nothing.
package com.tendcloud.tenddata;

public class TDAccount {
    public enum AccountType {
        REGISTERED, QQ, WEIXIN
    }
}
