/*
 * Lazily creates one holder-based singleton that keeps a Context. When a response code of 600
 * signals that the account was logged in elsewhere, it closes the app's activities and opens
 * LoginActivity. setContext must be called before doExitAndRelogin.
 */
package com.daldato.ciyuanxiu.utils;

import android.content.Context;
import android.content.Intent;

import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.view.AppManager;

/*
 *  Description: 单例模式
 *  顶号重新登录
 */
public class OneLoginUtil {
    /**
     * The nested holder class is initialized on first call, so creating the instance needs no
     * locking.
     */
    public static OneLoginUtil getInstense() {
        return SingletonHolder.instance;
    }

    public Context context;

    private static class SingletonHolder {
        private static final OneLoginUtil instance = new OneLoginUtil();
    }

    public OneLoginUtil setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Returns true only for 600, after exiting via AppManager and starting LoginActivity with the
     * stored context. Any other code is left for the caller to handle.
     */
    public boolean doExitAndRelogin(int code) {
        if (code == 600) {//顶号
            AppManager.getAppManager().AppExit(context);
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
