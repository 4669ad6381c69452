/*
 * Binds a payout account for the signed-in user. The screen reads a name and an account number,
 * posts them through BindCardAsyPost with the stored session id and token, and hands the account
 * number back to the caller. The "type" extra ("1", "2" or "3") picks the prompt text and is also
 * parsed into the numeric type sent to the server. The "title" extra fills the header. The layout
 * loads asynchronously, so view setup waits for onAsyLayoutInit instead of running in onCreate.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.BindCardAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 作用：添加银行卡
 */

public class AddCardActivity extends BaseActivity{

    @BoundView(R.id.addcard_status)
    private TextView addcard_status;

    @BoundView(R.id.addcard_bt_tex)
    private TextView addcard_bt_tex;

    @BoundView(R.id.addcard_name_edit)
    private EditText addcard_name_edit;

    @BoundView(R.id.addcard_cardnum_edit)
    private EditText addcard_cardnum_edit;

    @BoundView(R.id.addcard_sub_click)
    private LinearLayout addcard_sub_click;

    /**
     * Last trimmed inputs from the two edit fields; cardNum is read again in onSuccess so the
     * returned extra carries the account that was posted.
     */
    private String name;
    private String cardNum;

    /**
     * A single request object is reused for every submit, and its callback decides whether this
     * screen returns a result or sends the user to login.
     */
    private BindCardAsyPost bindCardAsyPost = new BindCardAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int method, BaseModle modle) throws Exception {
            // A reply code of "600" calls AppExit and opens LoginActivity instead, so no result is
            // set on that path.
            if(modle.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            }else{
                UtilToast.show(toast);
                // The caller receives result code Code.AddCardActivity with the bound account
                // under "cardNum"; finish() right after delivers it to the caller's
                // onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("cardNum",cardNum);
                setResult(Code.AddCardActivity,intent);
                finish();
            }
        }

        @Override
        public void onFail(String toast, int method) throws Exception {
            // On failure only a toast is shown, and the screen stays open so the user can correct
            // the input and submit again.
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views bound with @BoundView are usable only after the asynchronous layout finishes,
        // which is why initialisation lives in onAsyLayoutInit.
        setContentViewAsy(R.layout.activity_addcard_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        initTitle();
        initEdit();
    }

    private void initEdit() {
        // Any type other than "1", "2" or "3" leaves the prompt text as the layout defines it.
        String type = getIntent().getStringExtra("type");
        switch(type){
            case "1"://银行卡
                addcard_bt_tex.setText("请绑定您的银行卡账号");
                break;
            case "2"://微信钱包
                addcard_bt_tex.setText("请绑定您的微信账号");
                break;
            case "3"://支付宝钱包
                addcard_bt_tex.setText("请绑定您的支付宝账号");
                break;
        }
        addcard_sub_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addcard_name_edit.getText().toString().trim()!=null){
                    name = addcard_name_edit.getText().toString().trim();
                }
                if(addcard_cardnum_edit.getText().toString().trim()!=null){
                    cardNum = addcard_cardnum_edit.getText().toString().trim();
                }
                // The name is checked before the account, so with both fields empty only the name
                // prompt is shown.
                if(name!=null&&!name.equals("")){
                    if(cardNum!=null&&!cardNum.equals("")){
                        // The request fields are refilled on each click before execute(), because
                        // the same BindCardAsyPost instance serves every attempt.
                        bindCardAsyPost.sessionId = App.prAccess.readUserId();
                        // The type is parsed from the same extra used for the prompt, so "2" is
                        // sent as the integer 2.
                        bindCardAsyPost.type = Integer.parseInt(getIntent().getStringExtra("type"));
                        bindCardAsyPost.account = cardNum;
                        bindCardAsyPost.realname = name;
                        bindCardAsyPost.token = App.prAccess.readToken();
                        bindCardAsyPost.execute();
                    }else{
                        UtilToast.show("请输入要绑定的帐号");
                    }
                }else{
                    UtilToast.show("请输入您的姓名");
                }
            }
        });
    }

    private void initTitle() {
        // The placeholder view is sized to the status bar height, so the title row sits below the
        // system bar.
        addcard_status.setHeight(StautBarUtils.getInstense().getStatusBarHeight(getBaseContext()));
        setLeftImg(R.mipmap.top_return);
        setTitleName(getIntent().getStringExtra("title"));
        setTitleNameColor(ContextCompat.getColor(this,R.color.colorGray_33));
        setLineColor(R.color.colorGray_de);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
