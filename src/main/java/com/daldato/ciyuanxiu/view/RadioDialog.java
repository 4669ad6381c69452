/*
 * A sex-selection dialog: the constructor shows the given title and pre-checks one of two radio
 * buttons. A confirm click turns the checked button into a text value and hands it to the subclass
 * through onAffirm, while background and cancel clicks only close the dialog.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;
import com.fenrilio.helper.util.UtilToast;

/**
 * 创建理由：用来实现性别选择
 */
public abstract class RadioDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the last confirmed choice, "男" or "女", and stays null until a confirm finds a checked
     * button.
     */
    public String tex ;
    public RadioDialog(Context context ,String name ,String sex) {
        super(context);
        setContentView(R.layout.dialog_radio);
        LinearLayout background = (LinearLayout) findViewById(R.id.radio_bg_click) ;
        background.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.radio_title) ;
        title.setText(name);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.sex_rg) ;
        // Only the exact string "1" checks the man button; any other value, such as "0" or "2",
        // checks the woman button.
        if (sex.equals("1")){
            radioGroup.check(R.id.man_rb);
        }else{
            radioGroup.check(R.id.woman_rb);
        }
        findViewById(R.id.radio_affirm).setOnClickListener(this);
        findViewById(R.id.radio_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radio_affirm){
            RadioButton man_rb = (RadioButton) findViewById(R.id.man_rb);
            RadioButton woman_rb = (RadioButton) findViewById(R.id.woman_rb);
            if (man_rb.isChecked()){
                tex = "男" ;
            }else if (woman_rb.isChecked()) {
                tex = "女" ;
            } else {
                UtilToast.show("您还没有选择性别");
                return;
            }
            onAffirm(tex);
        }
        // Reached after a successful confirm and for cancel or background clicks; a confirm with
        // neither button checked returns before this, so the dialog stays open.
        dismiss();
    }

    public abstract void onAffirm(String sex);

}
