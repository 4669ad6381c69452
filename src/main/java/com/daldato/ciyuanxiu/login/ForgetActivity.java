/*
 * Resets a forgotten password in two steps: a tap on the code button validates the mobile number,
 * starts a 60-second countdown that disables the button, and sends a verification-code request; a
 * tap on submit validates mobile, code and both password entries, then sends the mobile, code and
 * a doubly MD5-hashed password. Each request reuses one object held in a field, whose public
 * fields are overwritten just before every execute. Both callbacks handle a "600" code by exiting
 * through AppManager and opening LoginActivity; otherwise a successful reset closes the screen,
 * and finish() cancels any running countdown.
 */
package com.daldato.ciyuanxiu.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.ForgetAsyPost;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.view.AppManager;
import com.sina.weibo.sdk.utils.MD5;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * 忘记密码
 */

public class ForgetActivity extends BaseActivity {
    @BoundView(R.id.forget_mobile_edit)
    private EditText forget_mobile_edit;
    @BoundView(R.id.forget_code_edit)
    private EditText forget_code_edit;
    @BoundView(R.id.forget_opw_edit)
    private EditText forget_opw_edit;
    @BoundView(R.id.forget_tpw_edit)
    private EditText forget_tpw_edit;

    @BoundView(R.id.forget_code_click)
    private TextView forget_code_click;
    @BoundView(R.id.forget_submit_click)
    private LinearLayout forget_submit_click;

    /**
     * Holds only the most recently started countdown; finish() cancels it so its callbacks stop
     * updating the button once the screen closes.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through setContentViewAsy, so the @BoundView fields are used only
        // from onAsyLayoutInit onward, which is where the listeners are attached.
        setContentViewAsy(R.layout.forget_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setStautBarColor(R.color.main_color);
        // The title bar text comes from the "title" extra; LoginActivity passes "忘记密码".
        setTitleName(getIntent().getStringExtra("title"));
        setLeftImg(R.mipmap.top_return);

        setOnClickInForget();
    }

    private void setOnClickInForget() {
        forget_code_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = forget_mobile_edit.getText().toString().trim();
                // The text is trimmed first, so a number typed as spaces only counts as empty.
                if(mobile==null||mobile.length() < 1){
                    UtilToast.show("请输入手机号");
                }else {
                    if (UtilMatches.checkMobile(mobile)){
                        //倒计时获取验证码
                        timer = new CountDownTimer(60000, 1000) {
                            // Fires about once a second, the first time right after start(); whole
                            // seconds come from integer division, e.g. 42500 ms left shows "42秒".
                            // Disabling the button on every tick blocks another request until
                            // onFinish re-enables it after 60000 ms.
                            public void onTick(long millisUntilFinished) {
                                forget_code_click.setText(millisUntilFinished / 1000 + "秒");
                                forget_code_click.setEnabled(false);
                                forget_code_click.setTextColor(ContextCompat.getColor(context, R.color.colorGray_66));
                            }

                            public void onFinish() {
                                forget_code_click.setText("重新获取验证码");
                                forget_code_click.setEnabled(true);
                                forget_code_click.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                            }
                        }.start();

                        //去请求验证码
                        getCodeAsyPost.mobile = mobile;
                        // The stored token is sent with the mobile number, and execute(false) runs
                        // on the single shared getCodeAsyPost instance.
                        getCodeAsyPost.token = App.prAccess.readToken();
                        getCodeAsyPost.execute(false);
                    }else {
                        UtilToast.show("请输入正确的手机号码");
                    }
                }
            }
        });

        //确认
        forget_submit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = forget_mobile_edit.getText().toString().trim();
                String code = forget_code_edit.getText().toString().trim();
                String newPwd = forget_opw_edit.getText().toString().trim();
                String twoPwd  = forget_tpw_edit.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with one toast: mobile
                // present, mobile format, code present, new password present, new password at
                // least 8 characters, confirmation present, confirmation equal to it. Example:
                // "1234567" fails the length check before the confirmation is read.
                if(mobile==null||mobile.length() < 1){
                    UtilToast.show("请输入手机号");
                }else{
                    if(UtilMatches.checkMobile(mobile)) {
                        if(code==null||code.length() < 1){
                            UtilToast.show("请输入验证码");
                        }else{
                            if(newPwd==null||newPwd.length() < 1){
                                UtilToast.show("请输入新密码");
                            }else{
                                if(newPwd.length() < 8){
                                    UtilToast.show("密码为8-12位的数字或字母");
                                }else{
                                    if(twoPwd==null||twoPwd.length() < 1){
                                        UtilToast.show("请确认新密码");
                                    }else{
                                        if(!twoPwd.equals(newPwd)){
                                            UtilToast.show("两次密码输入不一致");
                                        }else{
                                            //去请求确认修改密码的接口
                                            forgetAsyPost.mobile = mobile;
                                            forgetAsyPost.code = code;
                                            // Only the hex MD5 of the hex MD5 of the trimmed
                                            // password is sent, never the typed text;
                                            // LoginActivity applies the same double hash, so the
                                            // two must change together.
                                            forgetAsyPost.password = MD5.hexdigest(MD5.hexdigest(newPwd));
                                            forgetAsyPost.token = App.prAccess.readToken();
                                            forgetAsyPost.execute();
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        UtilToast.show("请输入正确的手机号码");
                    }
                }
            }
        });
    }

    /**
     * Shared by every code request; a success shows the server's toast text unless its code is
     * "600", in which case the app is exited via AppManager and LoginActivity is started.
     */
    private GetCodeAsyPost getCodeAsyPost = new GetCodeAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle baseModle) throws Exception {
            if(baseModle.getCode().equals("600")){
                //返回600则是登录失效
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * On success with any code other than "600", shows a fixed success toast and closes this
     * screen, which also cancels the countdown through finish().
     */
    private ForgetAsyPost forgetAsyPost = new ForgetAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle baseModle) throws Exception {
            if(baseModle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show("成功");
                finish();
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void finish() {
        super.finish();
        // timer stays null until a valid number has been submitted for a code, so this check
        // covers closing the screen without ever requesting one.
        if(timer != null){
            timer.cancel();
        }
    }
}
