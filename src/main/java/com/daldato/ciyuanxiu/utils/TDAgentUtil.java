/*
 * Static pass-throughs that forward registration and login events, with account id, type and name,
 * to TCAgent.
 */
package com.daldato.ciyuanxiu.utils;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

public class TDAgentUtil {
    /**
     * 注册
     */
    public static void onRegister(String accountId, TDAccount.AccountType accountType, String accountName) {
        TCAgent.onRegister(accountId, accountType, accountName);
    }

    /**
     * 登陆
     */
    public static void onLogin(String accountId, TDAccount.AccountType accountType, String accountName) {
        TCAgent.onLogin(accountId, accountType, accountName);
    }
}
