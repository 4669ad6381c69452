/*
 * Shows a dialog with two labeled choices and routes taps to subclass hooks. The first choice
 * calls onBtn1Click and leaves the dialog open. The second choice and the background both run
 * doBeforeDis and then dismiss. The first press of the Back key is consumed, so the dialog closes
 * only through these taps or the subclass.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;

public abstract class EndVPDialog extends BaseDialog {

    private RelativeLayout endvp_dialog_background_click;
    private LinearLayout endvp_dialog_mzbuy,endvp_dialog_vipbuy;
    private TextView endvp_dialog_mzbuy_tex,endvp_dialog_vipbuy_tex;

    public EndVPDialog(Context context, String mzbuytext, String vipbuytext) {
        super(context);
        setContentView(R.layout.end_vpdialog);
        // initLayout must run before the setText calls, which would otherwise act on null fields.
        // setClick must come after it for the same reason.
        initLayout();
        endvp_dialog_mzbuy_tex.setText(mzbuytext);
        endvp_dialog_vipbuy_tex.setText(vipbuytext);
        setClick();
    }

    private void initLayout() {
        endvp_dialog_background_click = (RelativeLayout) findViewById(R.id.endvp_dialog_background_click);
        endvp_dialog_mzbuy = (LinearLayout) findViewById(R.id.endvp_dialog_mzbuy);
        endvp_dialog_mzbuy_tex = (TextView) findViewById(R.id.endvp_dialog_mzbuy_tex);
        endvp_dialog_vipbuy = (LinearLayout) findViewById(R.id.endvp_dialog_vipbuy);
        endvp_dialog_vipbuy_tex = (TextView) findViewById(R.id.endvp_dialog_vipbuy_tex);
    }
    private void setClick() {
        endvp_dialog_background_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        endvp_dialog_mzbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing after this choice is left to
                // onBtn1Click.
                onBtn1Click();
            }
        });
        endvp_dialog_vipbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vipbuy choice takes the same path as the background, so doBeforeDis runs
                // before the dialog is dismissed.
                onBack();
            }
        });
    }
    /**
     * doBeforeDis runs before dismiss, so the subclass's work happens while the dialog is still
     * showing.
     */
    private void onBack() {
        doBeforeDis();
        dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {// 在此消费掉系统的BACK事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    protected abstract void onBtn1Click();
    protected abstract void doBeforeDis();

}
