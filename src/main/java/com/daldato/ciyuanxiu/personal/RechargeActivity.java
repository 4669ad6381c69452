/*
 * Recharge menu screen. After the layout loads it hides the exchange and coin rows and wires each
 * row to open a recharge screen. The VIP, points and coin rows open VIPRechActivity and differ
 * only in their "type" and "title" extras, while the exchange row opens ExchangeRechActivity with
 * a title alone. On every resume it fetches personal info with the stored session id and token and
 * shows the returned integral value as the points balance.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.PersonalInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.daldato.ciyuanxiu.recharge.ExchangeRechActivity;
import com.daldato.ciyuanxiu.recharge.VIPRechActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class RechargeActivity extends BaseActivity {

    @BoundView(R.id.recharge_vip_click)
    private LinearLayout recharge_vip_click;
    @BoundView(R.id.recharge_points_click)
    private LinearLayout recharge_points_click;
    @BoundView(R.id.recharge_points)
    private TextView recharge_points;
    @BoundView(R.id.recharge_exchange_click)
    private LinearLayout recharge_exchange_click;
    @BoundView(R.id.recharge_coin_click)
    private LinearLayout recharge_coin_click;

    /**
     * A new Intent is built on each row click and kept here.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.recharge_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setStautBarColor(R.color.tran_all);
        setTitleName("充值");
        setLineGone();
        setTitleNameColor(ContextCompat.getColor(this, R.color.colorWhite));
        // Rows set to GONE take no clicks, so the listeners set below for the exchange and coin
        // rows do not fire while they stay hidden.
        recharge_exchange_click.setVisibility(View.GONE);
        recharge_coin_click.setVisibility(View.GONE);
        setLeftImg(R.mipmap.white_return);
        setTitleBackColor(R.color.tran_all);
        setOnClickInRecharge();
    }

    /**
     * The "type" extra tells VIPRechActivity which kind of recharge to show: "vip", "points" or
     * "coin". The "title" extra carries the heading text.
     */
    private void setOnClickInRecharge() {
        recharge_vip_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.putExtra("type", "vip");
                intent.putExtra("title", "会员充值");
                startVerifyActivity(VIPRechActivity.class, intent);
            }
        });
        recharge_points_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.putExtra("type", "points");
                intent.putExtra("title", "次元钻充值");
                startVerifyActivity(VIPRechActivity.class, intent);
            }
        });
        recharge_exchange_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.putExtra("title", "兑换券");
                startVerifyActivity(ExchangeRechActivity.class, intent);
            }
        });
        recharge_coin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.putExtra("type","coin");
                intent.putExtra("title","次元币充值");
                startVerifyActivity(VIPRechActivity.class,intent);
            }
        });
    }

    /**
     * When the reply code is "600", all activities are exited and the login screen opens. For any
     * other code, the points text is set only when integral is non-null, so a null value leaves
     * the text that was shown before.
     */
    private PersonalInfoAsyPost personalInfoAsyPost = new PersonalInfoAsyPost(new AsyCallBack<PersonalModel>() {
        @Override
        public void onSuccess(String toast, int type, PersonalModel personalModel) throws Exception {
            switch (personalModel.getCode()) {
                case "600":
                    AppManager.getAppManager().AppExit(getBaseContext());
                    startVerifyActivity(LoginActivity.class);
                    break;
                default:
                    if (personalModel.row.integral != null) {
                        recharge_points.setText(personalModel.row.integral);
                    }
                    break;
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the request's toast text is shown and the points text is left as it was.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again after returning from any screen
        // opened here.
        personalInfoAsyPost.sessionId = App.prAccess.readUserId();
        personalInfoAsyPost.token = App.prAccess.readToken();
        personalInfoAsyPost.execute(false);
    }
}
