/*
 * Popup whose constructor wires three bound views: a text field that reports a completed six-digit
 * entry, a forget link and a close button. The fields are used right after the super call returns,
 * so they must already be bound by then. All results go to the one listener passed in.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.bound.BoundView;
import com.sina.weibo.sdk.utils.MD5;

/**
 * Withdrawal password entry. The sixth digit sends "passClick" with MD5(MD5(password)), the form
 * TakePassWordActivity stores it in; "forget" asks the screen to open the reset page.
 */
public class PasswordPop extends BasePopup {
    @BoundView(R.id.pop_password_edit)
    private EditText pop_password_edit;
    @BoundView(R.id.pop_password_close)
    private TextView pop_password_close;
    @BoundView(R.id.pop_password_forget)
    private TextView pop_password_forget;

    public PasswordPop(Context context, final OnTriggerListenInView onTriggerListenInView) {
        super(context, R.layout.pop_password_layout);
        // Focusable lets the field inside the popup take keyboard input. Outside touches do not
        // dismiss it, so the close button is the only exit offered here.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        pop_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever an edit leaves exactly six characters. Trimming seven characters
                // back to six, or retyping the sixth digit, therefore sends again, while shorter
                // or longer text sends nothing.
                if (s.length() == 6) {
                    // The listener only ever receives the hex digest string, never the typed
                    // digits.
                    onTriggerListenInView.getPositon(0, "passClick", MD5.hexdigest(MD5.hexdigest(s.toString())));
                }
            }
        });
        pop_password_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the request is sent; the popup stays open.
                onTriggerListenInView.getPositon(0, "forget", null);
            }
        });
        pop_password_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
