/*
 * Builds a purchase prompt dialog from a message and up to four button labels, and forwards each
 * tap to one of four abstract callbacks that a subclass supplies. The shorter constructors chain
 * down to the six-argument one and fill each missing label with an empty string. An empty label
 * hides its button instead of showing blank text. The Back key is held back, so the dialog closes
 * only through the callbacks or the subclass.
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

public abstract class BuyVPDialog extends BaseDialog implements View.OnClickListener{
    private RelativeLayout buyvp_dialog_background_click ;
    private LinearLayout buyvp_dialog_mzbuy,buyvp_dialog_back_click,buyvp_dialog_vipbuy,buyvp_dialog_submit_click;
    /**
     * Only the message is required, and the three-, four- and five-argument forms add labels from
     * left to right. To set a later label while hiding an earlier one, call the six-argument form
     * with empty strings in between.
     */
    public BuyVPDialog(Context context, String text) {
        this(context,text,"");
    }

    public BuyVPDialog(Context context, String text, String mzbuytext) {
        this(context,text,mzbuytext,"");
    }

    public BuyVPDialog(Context context, String text,String mzbuytext,String vipbuytext) {
        this(context,text,mzbuytext,vipbuytext,"");
    }
    public BuyVPDialog(Context context, String text,String mzbuytext,String vipbuytext, String backtext) {
        this(context,text,mzbuytext,vipbuytext,backtext,"");
    }
    public BuyVPDialog(Context context, String text,String mzbuytext,String vipbuytext,String backtext, String submittext) {
        super(context);
        // setContentView must come before the findViewById calls below, because they look views up
        // in this layout.
        setContentView(R.layout.buyvp_dialog);
        TextView buyvp_dialog_tex = (TextView) findViewById(R.id.buyvp_dialog_tex);
        buyvp_dialog_tex.setText(text);
        buyvp_dialog_background_click = (RelativeLayout) findViewById(R.id.buyvp_dialog_background_click);
        buyvp_dialog_mzbuy = (LinearLayout)findViewById(R.id.buyvp_dialog_mzbuy);
        buyvp_dialog_mzbuy.setOnClickListener(this);
        buyvp_dialog_vipbuy= (LinearLayout)findViewById(R.id.buyvp_dialog_vipbuy);
        buyvp_dialog_vipbuy.setOnClickListener(this);
        buyvp_dialog_submit_click = (LinearLayout)findViewById(R.id.buyvp_dialog_submit_click);
        buyvp_dialog_submit_click.setOnClickListener(this);
        buyvp_dialog_back_click = (LinearLayout)findViewById(R.id.buyvp_dialog_back_click);
        buyvp_dialog_back_click.setOnClickListener(this);
        // Taps on the surrounding background go through onClick like the buttons do, and there
        // they lead to onBack.
        buyvp_dialog_background_click.setOnClickListener(this);
        // Each label decides its button. For example, mzbuytext "" hides the mz row with GONE so
        // it takes no space, while any non-empty text is shown in that row's text view.
        if (checkString(mzbuytext)){
            TextView buyvp_dialog_mzbuy_tex = (TextView) findViewById(R.id.buyvp_dialog_mzbuy_tex);
            buyvp_dialog_mzbuy_tex.setText(mzbuytext);
        }else {
            buyvp_dialog_mzbuy.setVisibility(View.GONE);
        }
        if (checkString(vipbuytext)){
            TextView buyvp_dialog_vipbuy_tex = (TextView) findViewById(R.id.buyvp_dialog_vipbuy_tex);
            buyvp_dialog_vipbuy_tex.setText(vipbuytext);
        }else {
            buyvp_dialog_vipbuy.setVisibility(View.GONE);
        }
        if (checkString(backtext)){
            TextView buyvp_dialog_back_tex = (TextView) findViewById(R.id.buyvp_dialog_back_tex);
            buyvp_dialog_back_tex.setText(backtext);
        }else {
            buyvp_dialog_back_click.setVisibility(View.GONE);
        }
        if (checkString(submittext)){
            TextView buyvp_dialog_submit_tex = (TextView) findViewById(R.id.shape_dialog_submit_text);
            buyvp_dialog_submit_tex.setText(submittext);
        }else {
            buyvp_dialog_submit_click.setVisibility(View.GONE);
        }
    }
    /**
     * Returns false only for the empty string. The text must be non-null, because equals is called
     * on it directly.
     */
    protected boolean checkString(String text){
        if (text.equals("")){
            return false;
        }else {
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the first key-down of Back so it skips the default dialog handling. Other keys
        // and repeated Back events fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {      // 在此消费掉系统的BACK事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public abstract void onVipBuy();
    public abstract void onBack();
    public abstract void onMzbuy();
    public abstract void onSubmit();
    @Override
    public void onClick(View v) {
        // The background and the back row both lead to onBack, so tapping outside the buttons acts
        // like the back button. Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.buyvp_dialog_background_click:
                onBack();
                break;
            case R.id.buyvp_dialog_mzbuy:
                onMzbuy();
                break;
            case R.id.buyvp_dialog_vipbuy:
                onVipBuy();
                break;
            case R.id.buyvp_dialog_back_click:
                onBack();
                break;
            case R.id.buyvp_dialog_submit_click:
                onSubmit();
                break;
        }
    }
}
