/*
 * A confirmation dialog that shows a message and a submit label and has abstract onAffirm and
 * onBack callbacks. Background clicks, the back button area and the hardware back key all call
 * onBack and then dismiss. Submit calls only onAffirm, so the dialog stays open unless that method
 * closes it.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;

public abstract class UpdataDialog extends BaseDialog {

    /**
     * title fills the content text and submitText fills the submit button label.
     */
    public UpdataDialog(Context context , String title ,String submitText) {
        super(context);
        setContentView(R.layout.uppdata_dialog);
        LinearLayout background = (LinearLayout) findViewById(R.id.updata_bg_click) ; //背景点击
        LinearLayout shape_dialog_submit_click = (LinearLayout) findViewById(R.id.shape_dialog_submit_click) ;
        LinearLayout shape_dialog_back_click = (LinearLayout) findViewById(R.id.shape_dialog_back_click) ;  //返回
        TextView shape_dialog_text = (TextView) findViewById(R.id.shape_dialog_tex) ;  //内容
        TextView shape_dialog_submit_text = (TextView) findViewById(R.id.shape_dialog_submit_text) ;  //提交
        shape_dialog_text.setText(title);
        shape_dialog_submit_text.setText(submitText);

        /**
         *  监听
         */
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBack runs before dismiss, so it sees the dialog while it is still showing.
                onBack() ;
                dismiss();
            }
        });

        shape_dialog_submit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAffirm() ;
            }
        });

        shape_dialog_back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack() ;
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Checking getRepeatCount() == 0 handles only the first key-down, so holding back calls
        // onBack once. Returning true consumes the key, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            onBack() ;
            dismiss();
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void onAffirm() ;
    public abstract void onBack() ;

}
