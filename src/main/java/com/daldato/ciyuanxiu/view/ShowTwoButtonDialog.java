/*
 * A dialog with a title, an HTML-formatted message and two labeled buttons whose clicks go to
 * abstract handlers. The constructor sets the layout, looks up the views, fills the text and wires
 * the clicks in that order, since each step needs the one before it. Only a background click
 * dismisses. The button handlers receive the raw message, and the subclass decides whether they
 * close the dialog.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;

/**
 * 创建理由：为了实现双按钮的框
 */
public abstract class ShowTwoButtonDialog extends BaseDialog implements View.OnClickListener{

    private LinearLayout  dlog_twobtn_back ;
    private TextView dlog_twobtn_title ;
    private TextView dlog_twobtn_msg ;
    private LinearLayout dlog_twobtn_left_btn ;
    private TextView dlog_twobtn_left_tex ;
    private LinearLayout dlog_twobtn_right_btn ;
    private TextView dlog_twobtn_right_tex ;
    /**
     * Kept as the unparsed string, so the button handlers get the same text the caller passed,
     * HTML tags included.
     */
    private String msg ;

    public ShowTwoButtonDialog(Context context , String msg ,String title ,String leftText ,String rightText) {
        super(context);
        this.msg = msg ;
        setContentView(R.layout.dlog_twobtn_layout);
        initView();
        initTex(msg , title , leftText , rightText);
        initClick();
    }

    private void initTex(String msg, String title, String leftText, String rightText) {
        dlog_twobtn_title.setText(title);
        // Html.fromHtml renders markup, so a message such as "<b>Delete</b>?" shows bold text
        // rather than the tags.
        dlog_twobtn_msg.setText(Html.fromHtml(msg));
        dlog_twobtn_left_tex.setText(leftText);
        dlog_twobtn_right_tex.setText(rightText);
    }

    private void initClick() {
        dlog_twobtn_back.setOnClickListener(this);
        dlog_twobtn_left_btn.setOnClickListener(this);
        dlog_twobtn_right_btn.setOnClickListener(this);
    }

    /**
     * findViewById only finds these views after setContentView, which the constructor calls first;
     * initTex and initClick then use the fields set here.
     */
    private void initView() {
        dlog_twobtn_back = (LinearLayout) findViewById(R.id.dlog_twobtn_back) ;
        dlog_twobtn_title = (TextView) findViewById(R.id.dlog_twobtn_title) ;
        dlog_twobtn_msg = (TextView) findViewById(R.id.dlog_twobtn_msg) ;
        dlog_twobtn_left_btn = (LinearLayout) findViewById(R.id.dlog_twobtn_left_btn) ;
        dlog_twobtn_left_tex = (TextView) findViewById(R.id.dlog_twobtn_left_tex) ;
        dlog_twobtn_right_btn = (LinearLayout) findViewById(R.id.dlog_twobtn_right_btn) ;
        dlog_twobtn_right_tex = (TextView) findViewById(R.id.dlog_twobtn_right_tex) ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dlog_twobtn_back:
                dismiss();
                break ;
            case R.id.dlog_twobtn_left_btn:
                doLeftClick(msg);
                break ;
            case R.id.dlog_twobtn_right_btn:
                doRightClick(msg);
                break ;
        }
    }

    protected abstract void doLeftClick(String msg);
    protected abstract void doRightClick(String msg);
}
