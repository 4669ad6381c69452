/*
 * Runs the sign-up screen: one click sends a verification code to a phone number, and another
 * checks the form and submits the account. The request objects are built once as fields, and each
 * click fills their public fields before calling execute. A successful registration stores the
 * returned session data in App.prAccess, reports the login to analytics, and opens the next
 * screens. A 60-second countdown on the code button is kept in a field so that finish can stop it.
 */
package com.daldato.ciyuanxiu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.NavigationActivity;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.utils.TDAgentUtil;
import com.sina.weibo.sdk.utils.MD5;
import com.tendcloud.tenddata.TDAccount;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * Screen state is held in isAgree, which gates submission, and in timer, which is the current code
 * countdown.
 */
public class RegisteredActivity extends BaseActivity {

    public static String channel;
    @BoundView(R.id.regist_mobile_edit)
    private EditText regist_mobile_edit;
    @BoundView(R.id.regist_code_edit)
    private EditText regist_code_edit;
    @BoundView(R.id.regist_nn_edit)
    private EditText regist_nn_edit;
    @BoundView(R.id.regist_opw_edit)
    private EditText regist_opw_edit;
    @BoundView(R.id.regist_tpw_edit)
    private EditText regist_tpw_edit;
    @BoundView(R.id.regist_code_click)
    private TextView regist_code_click;
    @BoundView(R.id.regist_submit_click)
    private LinearLayout regist_submit_click;
    @BoundView(R.id.regist_agreement_click)
    private TextView regist_agreement_click;
    @BoundView(R.id.regist_agree_img)
    private ImageView regist_agree_img;
    @BoundView(R.id.regist_agree_click)
    private LinearLayout regist_agree_click;
    private CountDownTimer timer;

    /**
     * Code-request call whose outcome is only a toast of the returned message, success or failure.
     */
    private GetCodeAsyPost getCodeAsyPost = new GetCodeAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle baseModle) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int errType) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Registration call, reused for every submit, so each attempt overwrites the fields set on it
     * in the submit listener.
     */
    private RegisteAsyPost registeAsyPost = new RegisteAsyPost(new AsyCallBack<RegisterRetModel>() {
        @Override
        public void onSuccess(String toast, int type, Object o, RegisterRetModel registerRetModel) throws Exception {
            UtilToast.show(toast);
            // The sessionId from the response is stored through saveUserId, next to the VIP type
            // and token.
            App.prAccess.saveUserId(registerRetModel.sessionId);
            App.prAccess.saveVipType(registerRetModel.vip);
            App.prAccess.saveToken(registerRetModel.token);

            TDAgentUtil.onLogin(registerRetModel.userId, TDAccount.AccountType.REGISTERED, registerRetModel.nickName);

            // NavigationActivity is started first and RecommendDailyActivity second, so the
            // recommendation screen opens on top of navigation.
            startVerifyActivity(NavigationActivity.class);
            // Reuses the intent field rather than a local, and marks the launch with
            // from=normal_register.
            intent = new Intent();
            intent.putExtra("from", "normal_register");
            startVerifyActivity(RecommendDailyActivity.class, intent);
            finish();
            finish();
        }

        @Override
        public void onFail(String toast, int errType) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Starts false, so submitting is refused until the agreement row has been tapped once.
     */
    private boolean isAgree;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.regist_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setStautBarColor(R.color.main_color);
        setTitleName("注册");
        setLeftImg(R.mipmap.top_return);
        setOnClickInRegist();
    }

    private void setOnClickInRegist() {
        // The phone number is checked before any timer starts, so an empty or malformed number
        // neither sends a request nor locks the button.
        regist_code_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = regist_mobile_edit.getText().toString().trim();
                if (mobile == null || mobile.length() < 1) {
                    UtilToast.show("请输入手机号");
                } else if (!UtilMatches.checkMobile(mobile)) {
                    UtilToast.show("请输入正确的手机号码");
                } else {
                    // Counts down 60000 ms in 1000 ms ticks; at 59000 ms left the label reads
                    // 59000/1000 = 59 followed by 秒, with the button disabled and grey.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            regist_code_click.setText(millisUntilFinished / 1000 + "秒");
                            // The button is disabled on each tick, not before start, so it stays
                            // clickable until the first tick.
                            regist_code_click.setEnabled(false);
                            regist_code_click.setTextColor(ContextCompat.getColor(context, R.color.colorGray_66));
                        }

                        @Override
                        public void onFinish() {
                            // Re-enables the button with the retry label and the main colour once
                            // the full minute has passed.
                            regist_code_click.setText("重新获取验证码");
                            regist_code_click.setEnabled(true);
                            regist_code_click.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                        }
                    }.start();
                    // The mobile field is set before execute, so the request carries the number
                    // that was just checked.
                    getCodeAsyPost.mobile = mobile;
                    getCodeAsyPost.execute(false);
                }
            }
        });
        // 操作注册
        regist_submit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first, so the form is not read at all while isAgree is
                // false.
                if (!isAgree) {
                    UtilToast.show("您没有同意《同意注册协议》");
                } else {
                    String mobile = regist_mobile_edit.getText().toString().trim();
                    String code = regist_code_edit.getText().toString().trim();
                    String nickname = regist_nn_edit.getText().toString().trim();
                    String password = regist_opw_edit.getText().toString().trim();
                    String password_2 = regist_tpw_edit.getText().toString().trim();
                    // Checks run in a fixed order and only the first failing one is shown as a
                    // toast.
                    if (mobile == null || mobile.length() < 1) {
                        UtilToast.show("请输入手机号");
                    } else if (!UtilMatches.checkMobile(mobile)) {
                        UtilToast.show("请输入正确的手机号码");
                    } else if (code == null || code.length() < 1) {
                        UtilToast.show("请输入验证码");
                    } else if (nickname == null || nickname.length() < 1) {
                        UtilToast.show("请输入昵称");
                    } else if (password == null || password.length() < 1) {
                        UtilToast.show("请输入登录密码");
                    } else if (password.length() < 8) {
                        UtilToast.show("密码为8-12位的数字或字母");
                    } else if (password_2 == null || password_2.length() < 1) {
                        UtilToast.show("请确认密码");
                    } else if (!password_2.equals(password)) {
                        UtilToast.show("两次密码输入不一致");
                    } else {
                        try {
                            registeAsyPost.mobile = mobile;
                            // A code that is not a number makes parseInt throw; the catch only
                            // prints the stack trace, so nothing is sent and no toast is shown.
                            registeAsyPost.code = Integer.parseInt(code);
                            registeAsyPost.nickname = nickname;
                            // The request never holds the plain password, only the hex MD5 of the
                            // hex MD5 of it.
                            registeAsyPost.password = MD5.hexdigest(MD5.hexdigest(password));
                            registeAsyPost.channel = App.channel;
                            registeAsyPost.execute(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // 查看协议
        regist_agreement_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebViewShowActivity with the agreement page address and a title in the
                // extras.
                Intent intent = new Intent();
                intent.putExtra("url", "https://app-host.example/second/public/index.php/index/huodong/login");
                intent.putExtra("title", "注册协议");
                startVerifyActivity(WebViewShowActivity.class, intent);
            }
        });
        // 是否同意协议
        regist_agree_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, and the tick image is shown only while it is true.
                isAgree = !isAgree;
                if (isAgree) {
                    regist_agree_img.setVisibility(View.VISIBLE);
                } else {
                    regist_agree_img.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (timer != null) {
            timer.cancel();
        }
    }
}
