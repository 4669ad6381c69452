/*
 * Shows a notice dialog whose title and buttons depend on a type code, and leaves the button
 * actions to subclasses through isNot and isOK. Type 1 is a plain notice with one acknowledge
 * button. Type 2 adds a five-second countdown before that button works. Type 3 shows both disagree
 * and agree buttons, and any other type keeps the layout's defaults. The back key cannot close the
 * dialog.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;

public abstract class GongGaoDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout gonggao_dialog_bg_click;
    private LinearLayout btn_no_clcik;
    private LinearLayout btn_ok_click;
    private TextView content;
    private CountDownTimer timer;
    private TextView btn_no, btn_ok, title;

    public GongGaoDialog(Context context, String tex, int type) {
        super(context);
        setContentView(R.layout.gonggao_dialog);
        gonggao_dialog_bg_click = findViewById(R.id.gonggao_dialog_bg_click);
        content = findViewById(R.id.gonggao_dialog_tex);
        btn_no = findViewById(R.id.gg_btn_no);
        btn_ok = findViewById(R.id.gonggao_dialog_submit_text);
        btn_no_clcik = findViewById(R.id.gonggao_dialog_back_click);
        btn_ok_click = findViewById(R.id.buyit_dialog_submit_click);
        title = findViewById(R.id.gonggao_dialog_title);

        btn_no_clcik.setOnClickListener(this);
        btn_ok_click.setOnClickListener(this);
        gonggao_dialog_bg_click.setOnClickListener(this);

        content.setText(tex);
        switch (type) {
            case 1:
                title.setText("通知");
                btn_ok_click.setVisibility(View.GONE);
                btn_no.setText("知道了");
                break;
            case 2:
                title.setText("重要通知");
                btn_ok_click.setVisibility(View.GONE);
                // Started in the constructor, not when the dialog is shown. onTick disables the
                // button and shows the whole seconds left by integer division, so 3800 ms left
                // shows 知道了(3). onFinish enables the button again with the normal text and color.
                timer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_no_clcik.setEnabled(false);
                        btn_no.setText("知道了" + "(" + millisUntilFinished / 1000 + ")");
                        btn_no.setTextColor(ContextCompat.getColor(context, R.color.colorGray_f0));
                    }

                    @Override
                    public void onFinish() {
                        btn_no_clcik.setEnabled(true);
                        btn_no.setText("知道了");
                        btn_no.setTextColor(ContextCompat.getColor(context, R.color.colorGray_33));
                    }
                }.start();
                break;
            case 3:
                title.setText("必要通知");
                btn_ok_click.setVisibility(View.VISIBLE);
                btn_no.setText("不同意");
                btn_ok.setText("同\u3000意");
                break;
            default:
                break;
        }
    }

    /**
     * The two buttons only call isNot or isOK and leave the dialog open, so subclasses decide
     * whether to dismiss; here only the background area closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gonggao_dialog_back_click:
                isNot();
                break;
            case R.id.buyit_dialog_submit_click:
                isOK();
                break;
            case R.id.gonggao_dialog_bg_click:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer exists only for type 2; cancelling it stops further ticks from changing the
        // views after the dialog closes.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the first back press so the dialog stays open; repeated events from a held key
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void isNot();

    public abstract void isOK();
}
