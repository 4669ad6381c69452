/*
 * Signs a user in by mobile and password or by QQ, starts a WeChat auth request, or opens the
 * registration, password reset and code login screens. Password login validates the fields, sends
 * a doubly MD5-hashed password, stores session id, token and VIP type in App.prAccess, and opens
 * NavigationActivity with RecommendDailyActivity on top. QQ login runs through the Tencent SDK:
 * results come via onActivityResult into loginListener, which stores the access token and open id,
 * then updateUserInfo fetches the QQ profile and posts it with the open id. The server's isBand
 * value chooses between entering the app and phone binding.
 */
package com.daldato.ciyuanxiu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.NavigationActivity;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.NormalLoginAsyPost;
import com.daldato.ciyuanxiu.conn.QQLoginAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.utils.TDAgentUtil;
import com.daldato.ciyuanxiu.utils.Util;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TDAccount;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    @BoundView(R.id.login_account_edit)
    private EditText login_account_edit;
    @BoundView(R.id.login_password_edit)
    private EditText login_password_edit;
    @BoundView(R.id.login_click)
    private LinearLayout login_click;
    @BoundView(R.id.login_regist_click)
    private TextView login_regist_click;
    @BoundView(R.id.login_forget_click)
    private TextView login_forget_click;
    @BoundView(R.id.login_qq_click)
    private LinearLayout login_qq_click;
    @BoundView(R.id.login_weixin_click)
    private LinearLayout login_weixin_click;
    @BoundView(R.id.login_code_click)
    private LinearLayout login_code_click;

    private Intent intent;
    /**
     * Static handle to the most recently created LoginActivity, assigned in onCreate; getInstense
     * returns null before the first one.
     */
    private static LoginActivity instance;

    public static LoginActivity getInstense() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentViewAsy(R.layout.login_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        loginOnClick();
    }

    private void loginOnClick() {
        //点击登陆
        login_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = login_account_edit.getText().toString().trim();
                String pwd = login_password_edit.getText().toString().trim();
                // The account must be non-empty and pass UtilMatches.checkMobile, and the trimmed
                // password must have at least 6 characters; the first failed check shows its toast
                // and nothing is sent.
                if(account.equals("")||account==null){
                    UtilToast.show("请输入用户名");
                }else{
                    if(UtilMatches.checkMobile(account)){
                        if(pwd.equals("")||pwd==null){
                            UtilToast.show("请输入密码");
                        }else{
                            if(pwd.length() < 6){
                                UtilToast.show("密码位数不正确");
                            }else{
                                //去登录
                                loginAsyPost.mobile = account;
                                // Hashed twice as MD5 hex digests, the same double hash
                                // ForgetActivity applies to a new password.
                                loginAsyPost.password = MD5.hexdigest(MD5.hexdigest(pwd));
                                loginAsyPost.execute();
                            }
                        }
                    }else{
                        UtilToast.show("请输入正确的用户名");
                    }
                }
            }
        });

        //注册
        login_regist_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(RegisteredActivity.class);
            }
        });

        //忘记密码
        login_forget_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                // ForgetActivity reads this "title" extra for its title bar.
                intent.putExtra("title", "忘记密码");
                startVerifyActivity(ForgetActivity.class, intent);
            }
        });

        //QQ登陆
        login_qq_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doQQlogin();
            }
        });

        //微信登陆
        login_weixin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the shared WeChat API object in App; without the client installed no
                // request is built. After sendReq this activity does nothing further itself.
                if (!App.api.isWXAppInstalled()) {
                    UtilToast.show("您还未安装微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                //发送请求
                App.api.sendReq(req);
            }
        });

        //验证码登陆
        login_code_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // type "login" separates this entry to CodeLoginActivity from the QQ phone-binding
                // entry, which passes "band".
                intent.putExtra("type", "login");
                startVerifyActivity(CodeLoginActivity.class, intent);
            }
        });
    }

    private NormalLoginAsyPost loginAsyPost = new NormalLoginAsyPost(new AsyCallBack<LoginModel>() {
        @Override
        public void onSuccess(String toast, int what, LoginModel loginModel) throws Exception {
            TDAgentUtil.onLogin(loginModel.userId, TDAccount.AccountType.REGISTERED, loginModel.nickName);
            // The server's sessionId is stored through saveUserId; userId goes only to
            // TDAgentUtil.
            App.prAccess.saveUserId(loginModel.sessionId);
            App.prAccess.saveToken(loginModel.token);
            // An absent or empty vip is stored as "0", so after a password login the saved VIP
            // type is never null or empty.
            if(loginModel.vip==null||loginModel.vip.equals("")){
                loginModel.vip = "0";
            }
            App.prAccess.saveVipType(loginModel.vip);
            // NavigationActivity starts first and RecommendDailyActivity second, so the daily
            // recommendation sits on top with navigation beneath it; finish() then removes the
            // login screen from the back stack.
            startVerifyActivity(NavigationActivity.class);

            intent = new Intent();
            intent.putExtra("from", "login");
            startVerifyActivity(RecommendDailyActivity.class,intent);
            finish();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private QQLoginAsyPost qqLoginAsyPost = new QQLoginAsyPost(new AsyCallBack<LoginModel>() {
        @Override
        public void onSuccess(String toast, int what, LoginModel loginModel) throws Exception {
            App.prAccess.saveUserId(loginModel.sessionId);
            // Unlike password login, vip is saved as received, without defaulting to "0".
            App.prAccess.saveVipType(loginModel.vip);
            App.prAccess.saveToken(loginModel.token);
            // Any isBand other than 3 enters the app as a QQ login; exactly 3 records a QQ
            // registration and opens CodeLoginActivity in "band" mode with the session id passed
            // along.
            if(loginModel.isBand != 3){//表示已绑定手机
                //直接进入主页
                TDAgentUtil.onLogin(loginModel.userId, TDAccount.AccountType.QQ, loginModel.nickName);
                startVerifyActivity(NavigationActivity.class);
                intent = new Intent();
                intent.putExtra("from", "login");
                startVerifyActivity(RecommendDailyActivity.class,intent);
                finish();
            }else{
                TDAgentUtil.onRegister(loginModel.userId,TDAccount.AccountType.QQ,loginModel.nickName);
                //去绑定手机页面
                intent = new Intent();
                intent.putExtra("type", "band");
                intent.putExtra("sessionId", loginModel.sessionId);
                intent.putExtra("from", "qq_reg");
                startVerifyActivity(CodeLoginActivity.class,intent);
                finish();
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    private static final String TAG = "LoginActivity:";
    /**
     * Static state shared across instances: isServerSideLogin decides whether doQQlogin logs out
     * before a new login, and openId keeps the open id last read by initOpenidAndToken for the
     * server request.
     */
    private static boolean isServerSideLogin = false;
    private static String openId;

    /**
     * Copies access_token, expires_in and openid from a QQ login response into the shared Tencent
     * client only when all three are non-empty. openId is assigned before that check; a missing
     * key throws, the exception is ignored, and the client is left unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty
                    (expires) && !TextUtils.isEmpty(openId)) {
                App.tencent.setAccessToken(token, expires);
                App.tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    private void doQQlogin() {
        // Without a valid session a fresh login with scope "all" is started; with a valid session
        // in server-side mode the session is dropped and a new login started, returning early.
        if (!App.tencent.isSessionValid()) {
            App.tencent.login(this, "all", loginListener);
            isServerSideLogin = false;
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock
                    .elapsedRealtime());
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                App.tencent.logout(this);
                App.tencent.login(this, "all", loginListener);
                isServerSideLogin = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock
                        .elapsedRealtime());
                return;
            }
        }
        // Reached after a fresh login was started or when a valid session is not in server-side
        // mode; updateUserInfo sends its request only while isSessionValid() holds.
        App.tencent.logout(this);
        updateUserInfo();

    }

    /**
     * Handles the QQ login result: the token and open id are stored first because updateUserInfo
     * needs a valid session to build its UserInfo request.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    /**
     * Common QQ callback: a null or empty JSON response gets a failure toast, anything else goes
     * to doComplete, which subclasses override; errors and cancels only dismiss the dialog held by
     * Util.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                UtilToast.show("登陆失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                UtilToast.show("登陆失败");
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Util.getInstense().dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.getInstense().dismissDialog();
            // Cancelling clears server-side mode so the next doQQlogin takes the plain login path.
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
        }

    }

    private String nickname;
    private String avatar;
    private String sex;

    private UserInfo mInfo;

    /**
     * Does nothing unless the shared Tencent client has a valid session; otherwise requests the
     * profile with the current QQ token and posts it to the server from the callback.
     */
    private void updateUserInfo() {
        if (App.tencent != null && App.tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    try {
                        JSONObject json = (JSONObject) response;
                        try {
                            nickname = json.getString("nickname");
                            avatar = json.getString("figureurl_qq_2");
                            sex = json.getString("gender");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        qqLoginAsyPost.avatar = avatar;
                        // Gender text maps to a server code: "男" gives "1", "女" gives "2",
                        // anything else, such as an empty string, gives "0".
                        qqLoginAsyPost.sex = sex.equals("男")?"1":sex.equals("女")?"2":"0";
                        qqLoginAsyPost.nickname = nickname;
                        qqLoginAsyPost.openid = openId;
                        // openId is the static value from the last initOpenidAndToken call, so
                        // that call must have run before this request is sent.
                        qqLoginAsyPost.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, App.tencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 / 10102: QQ登录回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Passes the result to the SDK together with loginListener, which is how
            // BaseUiListener receives the login response; the super call runs for every request
            // code.
            Tencent.onActivityResultData(requestCode,
                    resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK resources held by the app-wide Tencent client when this screen is
        // destroyed.
        if(App.tencent != null){
            App.tencent.releaseResource();
        }
    }
}
