/*
 * Side menu popup for the home screen that shows the signed-in user's avatar and nickname and
 * routes menu taps. When a login is present, the constructor sends a personal-info request whose
 * callback fills personalData, isSet and isBind and updates the header views. Help and settings
 * open their screens directly. The other entries report to the caller's OnTriggerListenInView with
 * the tag "pop" and an action string such as "vip", "task" or "share", and the caller decides what
 * to do. Dismissing resets popupType.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.daldato.ciyuanxiu.conn.PersonalInfoAsyPost;
import com.daldato.ciyuanxiu.faq.FAQActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PersonalData;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class HomeLeftPop extends BasePopup {
    private static final String TAG = "com.daldato.ciyuanxiu.view.HomeLeftPop";
    /**
     * dismiss() clears it, so it reads false after any close that goes through that method.
     */
    public boolean popupType;
    /**
     * Set from the info response; it stays null when no one is logged in or the request fails.
     */
    public PersonalData personalData;
    @BoundView(R.id.pop_click)
    private LinearLayout pop_click;
    @BoundView(R.id.home_leftpop_loginclick)
    private LinearLayout home_leftpop_loginclick;
    @BoundView(R.id.home_leftpop_recomdclick)
    private LinearLayout home_leftpop_recomdclick;
    @BoundView(R.id.home_leftpop_helpclick)
    private LinearLayout home_leftpop_helpclick;
    @BoundView(R.id.home_leftpop_vipclick)
    private LinearLayout home_leftpop_vipclick;
    @BoundView(R.id.home_leftpop_taskclick)
    private LinearLayout home_leftpop_taskclick;
    @BoundView(R.id.home_leftpop_buyclick)
    private LinearLayout home_leftpop_buyclick;
    @BoundView(R.id.home_leftpop_msgclick)
    private LinearLayout home_leftpop_msgclick;
    @BoundView(R.id.home_leftpop_shareclick)
    private LinearLayout home_leftpop_shareclick;
    @BoundView(R.id.home_leftpop_settingclick)
    private LinearLayout home_leftpop_settingclick;
    @BoundView(R.id.home_leftpop_nick)
    private TextView home_leftpop_nick;
    @BoundView(R.id.home_leftpop_head)
    private RoundImageView home_leftpop_head;
    private Context context;
    /**
     * Both stay 0 until a successful response arrives, so the settings screen gets "0" for each if
     * it is opened before then.
     */
    private int isSet, isBind;
    private OnTriggerListenInView onTriggerListenInView;
    /**
     * The callback writes into this popup's views and uses the context field, which the
     * constructor sets before sending the request. A failed request changes nothing.
     */
    private PersonalInfoAsyPost personalInfoAsyPost = new PersonalInfoAsyPost(new AsyCallBack<PersonalModel>() {
        @Override
        public void onSuccess(String toast, int type, PersonalModel item) throws Exception {
            /**
             * 安全验证失败 退出重新登录
             * */
            if (item.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                personalData = item.row;
                isBind = item.isBand;
                isSet = item.isSet;
                // Without a row, the header keeps whatever the layout shows.
                if (personalData != null) {
                    Util.getInstense().loadImage(context, personalData.avatar, home_leftpop_head);
                    home_leftpop_nick.setText(personalData.nickname);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    public HomeLeftPop(Context context, OnTriggerListenInView onTriggerListenInView) {
        super(context, R.layout.home_leftpop_layout);
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // An empty ColorDrawable gives the window a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        // Skipped when no one is logged in, which leaves the header at its layout defaults and
        // isSet and isBind at 0.
        if (Util.getInstense().checkLogin()) {
            personalInfoAsyPost.sessionId = App.prAccess.readUserId();
            personalInfoAsyPost.execute(false);
        }
        setClickInPop();
    }

    private void setClickInPop() {
        pop_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        home_leftpop_loginclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "login" when there is no session and "reLogin" otherwise, so the same
                // entry serves both states.
                onTriggerListenInView.getPositon(R.id.home_leftpop_loginclick, "pop", !Util.getInstense().checkLogin() ? "login" : "reLogin");
            }
        });
        home_leftpop_recomdclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "recommend");
            }
        });
        home_leftpop_helpclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FAQActivity.class);
                context.startActivity(intent);
            }
        });
        home_leftpop_vipclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "vip");
            }
        });
        home_leftpop_taskclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "task");
            }
        });
        home_leftpop_buyclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "buy");
            }
        });
        home_leftpop_msgclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "msg");
            }
        });
        home_leftpop_shareclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(R.id.home_leftpop_vipclick, "pop", "share");
                // Share is the only entry that both reports to the listener and closes the popup.
                dismiss();
            }
        });
        home_leftpop_settingclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                // Both values are passed as strings, so isSet 1 becomes "1" and the settings
                // screen has to read them with getStringExtra.
                intent.putExtra("isSet", "" + isSet);
                intent.putExtra("isBind", "" + isBind);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        popupType = false;
    }
}
