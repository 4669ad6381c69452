/*
 * Shows a confirmation dialog with a given message. Tapping the confirm area runs the subclass's
 * doSomeThing and then closes the dialog, while tapping the background only closes it.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;

public abstract  class ExchangeDialog extends BaseDialog {
    public ExchangeDialog(Context context, String tex) {
        super(context);
        setContentView(R.layout.exchangerech_dialog);
        LinearLayout shape_exchange_dialog_bg = (LinearLayout) findViewById(R.id.exchange_bg_click);
        shape_exchange_dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView shape_dialog_tex = (TextView) findViewById(R.id.shape_exchange_dialog_tex);
        shape_dialog_tex.setText(tex);
        LinearLayout shape_dialog_submit = (LinearLayout) findViewById(R.id.shape_exchange_dialog_click);
        shape_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doSomeThing runs first, so the dialog is still open while it runs. If it throws,
                // dismiss is not reached.
                doSomeThing();
                dismiss();
            }
        });
    }
    protected abstract void doSomeThing();
}
