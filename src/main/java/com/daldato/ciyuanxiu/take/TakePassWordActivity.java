/*
 * Resets the withdrawal password through two requests: one asks the server to send a verification
 * code to the entered mobile number, the other submits the number, the code and the new password.
 * Tapping the code button checks the number, starts a 60 second countdown that disables the
 * button, and sends the code request. Tapping submit checks every field in a fixed order, stops at
 * the first failure with a toast, and only then sends the reset with both passwords hashed. A
 * successful reset shows a toast and closes the screen, and failures of either request show the
 * server's message.
 */
package com.daldato.ciyuanxiu.take;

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
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.TakePwResetAsyPost;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.sina.weibo.sdk.utils.MD5;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

public class TakePassWordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initTitle sizes this view to the status bar height, so it fills the space under the status
     * bar at the top.
     */
    @BoundView(R.id.takepd_status)
    private TextView takepd_status;
    //title
    @BoundView(R.id.takepd_mobile_edit)
    private EditText takepd_mobile_edit;
    //绑定手机号
    @BoundView(R.id.takepd_code_edit)
    private EditText takepd_code_edit;
    //验证码
    @BoundView(R.id.takepd_code_click)
    private TextView takepd_code_click;
    //获取验证码
    @BoundView(R.id.takepd_opw_edit)
    private EditText takepd_opw_edit;
    //密码
    @BoundView(R.id.takepd_tpw_edit)
    private EditText takepd_tpw_edit;
    //确认密码
    @BoundView(R.id.takepd_submit_click)
    private LinearLayout takepd_submit_click;
    //提交
    private CountDownTimer timer; //计时器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after the asynchronous layout finishes, so setup happens in
        // onAsyLayoutInit.
        setContentViewAsy(R.layout.activity_takepd_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initClick();
    }

    private void initClick() {
        takepd_submit_click.setOnClickListener(this);
        takepd_code_click.setOnClickListener(this);
    }

    private void initTitle() {
        takepd_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLeftImg(R.mipmap.top_return);
        setTitleName(getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takepd_code_click:
                getCodePost();
                break;
            case R.id.takepd_submit_click:
                doSubPost();
                break;
        }
    }

    private void getCodePost() {
        String mobile=takepd_mobile_edit.getText().toString().trim();
        // An empty number and an invalid number get different messages; either one returns before
        // the countdown or the request starts.
        if (mobile.length()>=1&&mobile!=null){
            if (!UtilMatches.checkMobile(mobile)){
                UtilToast.show("请输入正确的手机号码");
                return;
            }
        }else {
            UtilToast.show("请输入手机号");
            return;
        }
        //倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                takepd_code_click.setText(seconds + "秒");
                takepd_code_click.setEnabled(false);
                takepd_code_click.setTextColor(ContextCompat.getColor(context, R.color.colorGray_66));
            }
            @Override
            public void onFinish() {
                takepd_code_click.setText("重新获取验证码");
                takepd_code_click.setEnabled(true);
                takepd_code_click.setTextColor(ContextCompat.getColor(context, R.color.main_color));
            }
        }.start();


        // The countdown starts before the code request is sent.
        getCodeAsyPost.mobile=mobile;
        //发送验证码请求数据
        getCodeAsyPost.execute(false);
    }
    private void doSubPost() {
        /*0.手机号
        1.验证码
        2.密码 6位
        3.重输密码
        必须一致
        */
        String mobile=takepd_mobile_edit.getText().toString().trim();
        // Every field is trimmed, so surrounding spaces are never sent and a field of only spaces
        // counts as empty.
        String code=takepd_code_edit.getText().toString().trim();
        String password=takepd_opw_edit.getText().toString().trim();
        String repassword=takepd_tpw_edit.getText().toString().trim();
        //手机号
        if (mobile.length()>=1&&mobile!=null){
            if (!UtilMatches.checkMobile(mobile)){
                UtilToast.show("请输入正确的手机号码");
                return;
            }
        }else {
            UtilToast.show("请输入手机号");
            return;
        }
        //验证码
        if (code.length()>=1&&code!=null){
        }else {
            UtilToast.show("请输入验证码");
            return;
        }
        //登录密码
        if (password.length()>=1&&password!=null){
            // Only the length is checked: exactly six characters after trimming pass, and five or
            // seven get the length message.
            if (password.length()!=6){
                UtilToast.show("密码为6位的数字");
                return;
            }
        }else {
            UtilToast.show("请输入登录密码");
            return;
        }
        //重复登录密码
        if (repassword!=null&&repassword.length()>=1){
            // The two passwords are compared as plain text before hashing, so the two hashed
            // values sent later are always equal.
            if (!repassword.equals(password)){
                UtilToast.show("两次密码输入不一致");
                return;
            }
        }else {
            UtilToast.show("请确认密码");
            return;
        }
        //执行请求
        takePwResetAsyPost.sessionId=App.prAccess.readUserId();
        // The code is sent as an int, so parseInt needs it to be digits only and within int range;
        // leading zeros are lost, e.g. "0123" is sent as 123.
        takePwResetAsyPost.code=Integer.parseInt(code);
        takePwResetAsyPost.mobile=mobile;
        // Each password goes through MD5.hexdigest twice, hashing the hex text of the first
        // digest, so these fields only ever hold the double-hashed form.
        takePwResetAsyPost.password= MD5.hexdigest(MD5.hexdigest(password));
        takePwResetAsyPost.repassword=MD5.hexdigest(MD5.hexdigest(repassword));
        takePwResetAsyPost.execute();
    }

    private GetCodeAsyPost getCodeAsyPost = new GetCodeAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle modle) throws Exception {
            UtilToast.show(toast);
        }
        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * On success the screen finishes without setting a result for the screen that opened it.
     */
    private TakePwResetAsyPost takePwResetAsyPost=new TakePwResetAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int what, BaseModle modle) throws Exception {
            UtilToast.show("成功");
            finish();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
}
