/*
 * One screen that handles three phone-code flows, chosen by the intent extra "type": "login" logs
 * in by SMS code, "band" binds a number using the "sessionId" extra, and "change" changes the
 * number using the stored user id. The get-code button checks the number, starts a 60-second
 * countdown that locks the button, and sends the code request. Submit checks the number and code,
 * then fills and runs the one request matching type. For the get-code, bind and change requests, a
 * response code of "600" exits the app and opens LoginActivity. finish always cancels the
 * countdown.
 */
package com.daldato.ciyuanxiu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.NavigationActivity;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.BandMobileAsyPost;
import com.daldato.ciyuanxiu.conn.ChangeMobileAsyPost;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.MsgLoginAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

public class CodeLoginActivity extends BaseActivity{

    @BoundView(R.id.code_no_bar)
    private TextView code_no_bar;
    @BoundView(R.id.code_mobile_edit)
    private EditText code_mobile_edit;
    @BoundView(R.id.code_code_edit)
    private EditText code_code_edit;
    @BoundView(R.id.code_code_click)
    private TextView code_code_click;
    @BoundView(R.id.code_submit_click)
    private LinearLayout code_submit_click;

    /**
     * Starts as "" but is replaced in onAsyLayoutInit by the "type" extra, and every later branch
     * compares against it.
     */
    private String type="";
    private String title;
    /**
     * A new timer is created on each get-code tap; only the latest one is kept, and that is the
     * one finish cancels.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set up asynchronously, so views are only ready in onAsyLayoutInit, which
        // is where listeners are attached.
        setContentViewAsy(R.layout.codelogin_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        type=getIntent().getStringExtra("type");
        // "login" and "band" get their own titles; every other type, including "change", gets the
        // change-number title.
        title=type.equals("login")?"短信验证登录":type.equals("band")?"绑定手机号":"修改手机号";
        // The extra bar is shown only in the bind flow.
        if(type.equals("band")){
            code_no_bar.setVisibility(View.VISIBLE);
        }else{
            code_no_bar.setVisibility(View.GONE);
        }
        setStautBarColor(R.color.main_color);
        setTitleName(title);
        setLeftImg(R.mipmap.top_return);
        setOnClickInCodeLogin();
    }

    @Override
    public void onLeftClick(View v) {
        // In the bind flow, unless the "from" extra is "renzheng", leaving opens
        // NavigationActivity instead of going back to the previous screen.
        if(type.equals("band")&&!"renzheng".equals(getIntent().getStringExtra("from"))){
            startVerifyActivity(NavigationActivity.class);
            finish();
        }else{
            super.onLeftClick(v);
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title-bar back button, so both exits
        // end in the same place.
        if(type.equals("band")&&!"renzheng".equals(getIntent().getStringExtra("from"))){
            startVerifyActivity(NavigationActivity.class);
            finish();
        }else{
            super.onBackPressed();
        }

    }

    private void setOnClickInCodeLogin(){
        code_code_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile=code_mobile_edit.getText().toString().trim();
                // An empty number is rejected before the format check, so the user gets a separate
                // message for each case.
                if(mobile.length()<1||mobile==null){
                    UtilToast.show("请输入手机号");
                    return;
                }
                if(!UtilMatches.checkMobile(mobile)){
                    UtilToast.show("请输入正确的手机号码");
                    return;
                }

                // 60000 ms in total with a tick every 1000 ms; for example, 45200 ms left shows 45
                // followed by the seconds suffix. The button stays disabled and grey until
                // onFinish turns it back on in the main color.
                timer=new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        code_code_click.setText(millisUntilFinished/1000+"秒");
                        code_code_click.setEnabled(false);
                        code_code_click.setTextColor(ContextCompat.getColor(context,R.color.colorGray_66));
                    }

                    @Override
                    public void onFinish() {
                        code_code_click.setText("重新获取验证码");
                        code_code_click.setEnabled(true);
                        code_code_click.setTextColor(ContextCompat.getColor(context,R.color.main_color));
                    }
                };
                timer.start();
                // The same getCodeAsyPost object is reused on each tap, so its fields are set
                // fresh right before each execute.
                getCodeAsyPost.mobile=mobile;
                getCodeAsyPost.token=App.prAccess.readToken();
                getCodeAsyPost.execute(false);
            }
        });


        code_submit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile=code_mobile_edit.getText().toString().trim();
                String code=code_code_edit.getText().toString().trim();
                if(mobile.length()<1||mobile==null){
                    UtilToast.show("请输入手机号");
                    return;
                }
                if(!UtilMatches.checkMobile(mobile)){
                    UtilToast.show("请输入正确的手机号码");
                    return;
                }
                if(code.length()<1||code==null){
                    UtilToast.show("请输入验证码");
                    return;
                }
                // Only "login", "band" and "change" lead to a request; any other type validates
                // the input and sends nothing.
                if(type.equals("login")){
                    msgLoginAsyPost.mobile=mobile;
                    msgLoginAsyPost.code=code;
                    msgLoginAsyPost.token=App.prAccess.readToken();
                    msgLoginAsyPost.execute(false);
                }else  if(type.equals("band")){
                    try {
                        // The bind flow takes its session id from the intent, while the change
                        // flow below reads the stored user id instead.
                        bandMobileAsyPost.sessionId=getIntent().getStringExtra("sessionId");
                        bandMobileAsyPost.mobile=mobile;
                        bandMobileAsyPost.code=code;
                        bandMobileAsyPost.token=App.prAccess.readToken();
                        bandMobileAsyPost.execute(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if(type.equals("change")){
                    changeMobileAsyPost.sessionId=App.prAccess.readUserId();
                    changeMobileAsyPost.code=code;
                    changeMobileAsyPost.token=App.prAccess.readToken();
                    changeMobileAsyPost.mobile=mobile;
                    changeMobileAsyPost.execute(false);
                }


            }
        });
    }

    /**
     * A "600" code exits the app through AppManager and opens LoginActivity; any other code only
     * shows the returned message.
     */
    private GetCodeAsyPost getCodeAsyPost=new GetCodeAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toa, int what, BaseModle data) throws Exception {
            if(data.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toa);
            }
        }

        @Override
        public void onFail(String toa, int errno) throws Exception {
            UtilToast.show(toa);
        }
    });


    private MsgLoginAsyPost msgLoginAsyPost=new MsgLoginAsyPost(new AsyCallBack<LoginModel>() {
        @Override
        public void onSuccess(String toa, int what, LoginModel data) throws Exception {
            // The session id, VIP type, bind flag (stored as a string) and token are saved before
            // any screen opens, so the next screens can read them.
            App.prAccess.saveUserId(data.sessionId);
            App.prAccess.saveVipType(data.vip);
            App.prAccess.saveIsBind(data.isBand+"");
            App.prAccess.saveToken(data.token);
            // NavigationActivity is started first and RecommendDailyActivity second, with
            // from="login", so the recommendation screen ends up on top of it; then both this
            // screen and LoginActivity are closed.
            startVerifyActivity(NavigationActivity.class);
            Intent intent=new Intent();
            intent.putExtra("from","login");
            startVerifyActivity(RecommendDailyActivity.class,intent);
            finish();
            LoginActivity.getInstense().finish();
        }

        @Override
        public void onFail(String toa, int errno) throws Exception {
            UtilToast.show(toa);
        }
    });


    private BandMobileAsyPost bandMobileAsyPost=new BandMobileAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toa, int what, BaseModle data) throws Exception {
            // The bind flow checks for "600" as the other requests do before it chooses where to
            // go next.
            if(data.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                // Unless opened with from="renzheng", binding ends in NavigationActivity. Otherwise
                // the screen just closes back to its caller.
                if(!"renzheng".equals(getIntent().getStringExtra("from"))){
                    startVerifyActivity(NavigationActivity.class);
                }
                finish();
            }
        }

        @Override
        public void onFail(String toa, int errno) throws Exception {
            UtilToast.show(toa);
        }
    });

    private ChangeMobileAsyPost changeMobileAsyPost=new ChangeMobileAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toa, int what, BaseModle data) throws Exception {
            if(data.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toa);
                // The inputs are cleared and a success message is shown before the screen closes.
                code_mobile_edit.setText("");
                code_code_edit.setText("");
                finish();
            }
        }

        @Override
        public void onFail(String toa, int errno) throws Exception {
            UtilToast.show(toa);
        }
    });

    @Override
    public void finish() {
        super.finish();
        // timer is null if no code was ever requested; cancelling it stops onTick from changing
        // the button after the screen is gone.
        if(timer!=null){
            timer.cancel();
        }

    }
}
