/*
 * Screen that either changes an existing password or sets a first one, depending on the "isSet"
 * intent extra. The layout is applied asynchronously, and onAsyLayoutInit then reads the extra,
 * sets the title, hides the old-password row when a first password is being set, and sends submit
 * taps to doReSetPost or doSetPost. Each of those checks its fields in turn, hashes the passwords,
 * fills the matching request with the stored user id and token, and executes it. Both requests
 * share the same reply handling.
 */
package com.daldato.ciyuanxiu.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.ResetPWAsyPost;
import com.daldato.ciyuanxiu.conn.SetPWAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.sina.weibo.sdk.utils.MD5;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ReSetPWActivity extends BaseActivity{

    @BoundView(R.id.rpw_opw_Layout)
    private LinearLayout rpw_opw_Layout;

    @BoundView(R.id.rpw_opw_edit)
    private EditText rpw_opw_edit;

    @BoundView(R.id.rpw_npw_edit)
    private EditText rpw_npw_edit;

    @BoundView(R.id.rpw_tpw_edit)
    private EditText rpw_tpw_edit;

    @BoundView(R.id.rpw_submit_click)
    private LinearLayout rpw_submit_click;

    // true: the user already has a password and changes it; false: a first password is set
    boolean isSet;

    /**
     * One request object lives as long as the screen; its fields are overwritten just before each
     * execute, so every submit sends the current input.
     */
    private ResetPWAsyPost resetPWAsyPost = new ResetPWAsyPost(new AsyCallBack<BaseModle>() {

        @Override
        public void onSuccess(String toast, int type, BaseModle modle) throws Exception {
            // A reply with code "600" exits the activities tracked by AppManager and opens
            // LoginActivity; any other success shows the server message and closes this screen.
            if(modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toast);
                finish();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Used for first-time setup, so it carries no old password; its replies are handled the same
     * way as the change request.
     */
    private SetPWAsyPost setPWAsyPost = new SetPWAsyPost(new AsyCallBack<BaseModle>() {

        @Override
        public void onSuccess(String toast, int type, BaseModle modle) throws Exception {
            if(modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toast);
                finish();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    // The views are bound only once onAsyLayoutInit runs, which is why all setup waits until then.
    setContentViewAsy(R.layout.activity_rpw_layout);

    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
       // The extra must be a numeric string: "1" means change and any other number means set,
       // while a missing or non-numeric value makes parseInt throw NumberFormatException.
       isSet = Integer.parseInt(getIntent().getStringExtra("isSet")) == 1;
        // The title depends on isSet, so it is built only after the extra has been read.
        initTitle();
        if(!isSet) rpw_opw_Layout.setVisibility(View.GONE);
        rpw_submit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads isSet at tap time, which is the value fixed during layout
                // setup.
                if(isSet){
                    doReSetPost();
                }else{
                    doSetPost();
                }
            }
        });
    }

    private void doSetPost() {
        String npw = rpw_npw_edit.getText().toString().trim();
        String tpw = rpw_tpw_edit.getText().toString().trim();
        // Checks run in order: new password, confirmation, then match. The first failure shows its
        // toast and nothing is sent, and because of trim a whitespace-only entry counts as empty.
        if(npw != null && !npw.equals("")){
            if(tpw !=null && !tpw.equals("")){
                // Comparison uses the trimmed text, so " abc" and "abc" count as equal.
                if(tpw.equals(npw)){
                    setPWAsyPost.userid = App.prAccess.readUserId();
                    // passwords are sent as a double MD5 hex digest
                    setPWAsyPost.xin_password = MD5.hexdigest(MD5.hexdigest(npw));
                    // The confirmation is hashed and sent as well as the new password.
                    setPWAsyPost.chong_password = MD5.hexdigest(MD5.hexdigest(tpw));
                    setPWAsyPost.token = App.prAccess.readToken();
                    setPWAsyPost.execute();
                }else{
                    UtilToast.show("两次密码输入不一致");
                }
            }else{
                UtilToast.show("请确认密码");
            }
        }else{
            UtilToast.show("请输入密码");
        }
    }

    private void doReSetPost() {
        String opw = rpw_opw_edit.getText().toString().trim();
        String npw = rpw_npw_edit.getText().toString().trim();
        String tpw = rpw_tpw_edit.getText().toString().trim();
        // Same chain as doSetPost, with the old password checked first; the old password is not
        // compared with the new one.
        if(opw != null && !opw.equals("")){
            if(npw != null && !npw.equals("")){
                if(tpw !=null && !tpw.equals("")){
                    if(tpw.equals(npw)){
                        resetPWAsyPost.userid = App.prAccess.readUserId();
                        // All three passwords go through the same double digest before they are
                        // sent.
                        resetPWAsyPost.yuan_password = MD5.hexdigest(MD5.hexdigest(opw));
                        resetPWAsyPost.xin_password = MD5.hexdigest(MD5.hexdigest(npw));
                        resetPWAsyPost.chong_password = MD5.hexdigest(MD5.hexdigest(tpw));
                        resetPWAsyPost.token = App.prAccess.readToken();
                        resetPWAsyPost.execute();
                    }else{
                        UtilToast.show("两次密码输入不一致");
                    }
                }else{
                    UtilToast.show("请确认新密码");
                }
            }else{
                UtilToast.show("请输入新密码");
            }
        }else{
            UtilToast.show("请输入原密码");
       }
    }

    /**
     * The title text switches between change and set on isSet; the status bar, back icon and title
     * colour are the same in both modes.
     */
    private void initTitle() {
        setLineGone();
        setStautBarColor(R.color.main_color);
        setLeftImg(R.mipmap.top_return);
        setTitleName(isSet ? "修改密码": "设置密码");
        setTitleNameColor(ContextCompat.getColor(this,R.color.colorGray_33));
    }
}
