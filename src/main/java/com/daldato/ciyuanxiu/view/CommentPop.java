/*
 * Shows a popup with a text field for writing a short comment and hands valid text to
 * OnTriggerListenInView. Submitting checks the trimmed input and shows a toast for empty or short
 * text. Otherwise it saves the text in comment and fires the listener, leaving the popup open.
 * Dismissing, by the close area or by code, clears the field, hides the soft keyboard through the
 * given InputMethodManager and resets isShow.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

public class CommentPop extends BasePopup{
    /**
     * isShow is never set to true inside this class; dismiss clears it.
     */
    public boolean isShow;
    @BoundView(R.id.recommend_activity_click)
    private LinearLayout recommend_activity_click;
    @BoundView(R.id.comment_pop_click)
    private  LinearLayout comment_pop_click;
    @BoundView(R.id.recommend_activity_edit)
    private  EditText recommend_activity_edit;
    private OnTriggerListenInView onTriggerListenInView;
    private String comment;
    private InputMethodManager imm;

    public String getComment() {
        return comment;
    }

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public CommentPop(Context context, OnTriggerListenInView onTriggerListenInView, InputMethodManager imm) {
        super(context, R.layout.comment_pop);
        this.onTriggerListenInView = onTriggerListenInView;
        this.imm = imm;
        // Focusable lets the EditText take keyboard input. Outside touches do not close the popup,
        // so it closes only through the close area or a call to dismiss.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        comment_pop_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recommend_activity_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentTex = recommend_activity_edit.getText().toString().trim();
                if (commentTex.equals("") || commentTex == null){
                    UtilToast.show("请输入评论内容!");
                }else {
                    // Only the lower bound is checked: a trimmed text of 4 characters gets the
                    // toast, and 5 or more is accepted.
                    if (commentTex.length() < 5){
                        UtilToast.show("评论字数限制为5-8个字");
                    }else {
                        comment = recommend_activity_edit.getText().toString().trim();
                        // The popup stays open after a valid submit. The listener receives the
                        // text with position 1 and tag "commentPop".
                        onTriggerListenInView.getPositon(1,"commentPop",comment);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing the field here means the next show starts empty. The keyboard is hidden with
        // the edit field's window token before super.dismiss removes the popup.
        recommend_activity_edit.setText("");
        imm.hideSoftInputFromWindow(recommend_activity_edit.getWindowToken(), 0);
        isShow = false;
        super.dismiss();
    }
}
