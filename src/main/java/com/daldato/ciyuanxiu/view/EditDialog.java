/*
 * Prompts for a name or a nickname, chosen by type, and validates the trimmed input before calling
 * the subclass's onAffirm. On invalid input the confirm button shows a toast and keeps the dialog
 * open. On valid input it stores the text in tex, calls onAffirm, then dismisses. Cancel and
 * background taps dismiss without calling onAffirm.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;
import com.fenrilio.helper.util.UtilToast;

public abstract class EditDialog extends BaseDialog implements View.OnClickListener {
    private EditText nameEdit;
    public String type;
    public String tex;

    public EditDialog(Context context,String title,String type) {
        super(context);
        this.type = type;
        setContentView(R.layout.dialog_edit);
        TextView titleView = (TextView) findViewById(R.id.edit_title);
        titleView.setText(title);
        nameEdit = (EditText) findViewById(R.id.edit_name_tex);
        // Long input stays on one line and scrolls sideways instead of wrapping.
        nameEdit.setHorizontallyScrolling(true);
        TextView nameTex = (TextView) findViewById(R.id.edit_info_tex);
        // Only the exact value "name" selects the name label and rules; any other type is treated
        // as a nickname.
        nameTex.setText(type.equals("name") ? "姓名:" : "昵称:");
        findViewById(R.id.edit_affirm).setOnClickListener(this);
        findViewById(R.id.edit_cancel).setOnClickListener(this);
        findViewById(R.id.edit_bg_click).setOnClickListener(this);
    }
    public String getNameTex(){
        return tex;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_affirm) {
            // tex is set before validation, so getNameTex returns the latest trimmed input even
            // after a rejected attempt. Inside onAffirm it holds the accepted text.
            tex = nameEdit.getText().toString().trim();
            if (tex.equals("") || tex == null){
                UtilToast.show(type.equals("name") ? "请输入姓名" : "请输入昵称");
                return;
            }else {
                // Names need at least 2 characters, so a one-character name is rejected. Nicknames
                // only need to be non-empty.
                if (type.equals("name")){
                    if (tex.length() < 2){
                        UtilToast.show("姓名不能低于2个字");
                        return;
                    }
                }
            }
            onAffirm();
        }
        // This is reached for cancel and background taps, and after onAffirm on a valid confirm.
        dismiss();
    }
    public abstract void onAffirm();
}
