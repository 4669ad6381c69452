/*
 * Acts on a broadcast according to its "do" extra. "get" sends the stored user id through
 * LoginCountAsyPost. "exit" closes every activity tracked by AppManager and then opens the login
 * screen in a new task.
 */
package com.daldato.ciyuanxiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.conn.LoginCountAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 广播接受者
 */
public class BackReceiver extends BroadcastReceiver {

       /**
        * Created once per receiver instance and reused for every "get" broadcast, so each send
        * overwrites sessionId before executing.
        */
       private LoginCountAsyPost loginCountAsyPost = new LoginCountAsyPost(new AsyCallBack<>());

    @Override
    public void onReceive(Context context, Intent intent) {
         try {
              String info = intent.getStringExtra("do");
              // A broadcast without the "do" extra leaves info null, so equals throws and the
              // catch below swallows it; other values do nothing.
              if (info.equals("get")) {
                   loginCountAsyPost.sessionId = App.prAccess.readUserId() ;
                   loginCountAsyPost.execute(false);
              } else if (info.equals("exit")) {
                  AppManager.getAppManager().AppExit(context);
                  // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                  // activity and cannot start one in an existing task.
                  Intent loginIntent = new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(loginIntent);
              }
         } catch (Exception e) {
              e.printStackTrace();
         }
    }

}
