/*
 * Redeems an exchange code for the signed-in user. The layout is inflated asynchronously, so the
 * bound views exist only once onAsyLayoutInit runs, and the click handler is wired there. A submit
 * click reads the trimmed code, fills ExCodeAsyPost with the code and the stored user id, and
 * executes it. The reply either sends the user to a fresh login (code "600") or shows an
 * ExchangeDialog with the server message.
 */
package com.daldato.ciyuanxiu.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.ExCodeAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.ExchangeDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 兑换充值
 */
public class ExchangeRechActivity extends BaseActivity {

     @BoundView(R.id.exchange_edit)
     private EditText exchange_edit;

     @BoundView(R.id.exchange_submit_click)
     private LinearLayout exchange_submit_click;


     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentViewAsy(R.layout.exchangerech_activity_layout);
     }

     @Override
     public void onAsyLayoutInit(Bundle bundle) {
          super.onAsyLayoutInit(bundle);

          setLineGone();
          setStautBarColor(R.color.main_color);
          setTitleName("兑换充值");

          setLeftImg(R.mipmap.top_return);


          // The handler reads exCodeAsyPost, which is initialised when the activity is
          // constructed, so it already exists by the time a click arrives.
          exchange_submit_click.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    String exCode = exchange_edit.getText().toString().trim();

                    // Because of trim, input made only of spaces counts as empty and gets the
                    // prompt instead of a request.
                    if (exCode == null || exCode.equals("")) {
                         UtilToast.show("请输入兑换码");
                    } else {
                         exCodeAsyPost.code = exCode;
                         exCodeAsyPost.sessionId = App.prAccess.readUserId() ;
                         exCodeAsyPost.execute();
                    }
               }
          });

     }

     /**
      * The same post object is reused across clicks, and each submit overwrites code and sessionId
      * before executing.
      */
     private ExCodeAsyPost exCodeAsyPost = new ExCodeAsyPost(new AsyCallBack<BaseModle>() {
          @Override
          public void onSuccess(String toast, int what, BaseModle exCodeModle) throws Exception {

               // Code "600" closes every activity through AppManager and restarts at
               // LoginActivity; any other successful reply shows the toast text in a dialog.
               if (exCodeModle.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(context);
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
               } else {
                    new ExchangeDialog(ExchangeRechActivity.this, toast) {
                         @Override
                         protected void doSomeThing() {
                              // Confirming the success dialog closes this screen.
                              finish();
                         }
                    }.show();
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               // On failure the dialog's action is empty, so the screen stays open and the user
               // can retry with another code.
               new ExchangeDialog(ExchangeRechActivity.this, fail) {
                    @Override
                    protected void doSomeThing() {

                    }
               }.show();
          }
     });

}
