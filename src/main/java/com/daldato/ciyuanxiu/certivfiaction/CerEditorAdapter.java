/*
 * Binds a list of CerEditorItem records to editable rows, each showing a title, the item's current
 * text and a hint, with input rules picked from the item's id. Typing writes the text back into
 * the shared list and reports it to the OnTriggerListenInView listener under the tag "edit". A tap
 * on the row's choice area reports the position and id under the tag "click". Because the list is
 * edited in place, the caller that passed it in can read the entered values straight from it.
 */
package com.daldato.ciyuanxiu.certivfiaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.CerEditorItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

/**
 * 自定义RecyclerView adapter
 */

public class CerEditorAdapter extends RecyclerView.Adapter<CerEditorAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<CerEditorItem> list;
    public OnTriggerListenInView onTriggerListenInView;


    /**
     * The list is stored by reference here, so edits made through the rows land in the caller's
     * own list.
     */
    public CerEditorAdapter(Context context, ArrayList<CerEditorItem> list,OnTriggerListenInView onTriggerListenInView) {

        this.onTriggerListenInView=onTriggerListenInView;
        this.context = context;
        this.list = list;
    }

    private String time;
    public void setTime(String time){
        this.time=time;
    }

    private String sex="女";
    /**
     * A checkedId of 2 gives "女"; any other value, such as 1, gives "男". Until this is called, the
     * value stays "女".
     */
    public void setSex(int checkedId) {
        sex = checkedId==2 ? "女" : "男";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.editor_text_item, null);
        // The inflated row tree goes through the shared scale helper before the holder looks up
        // its child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        return new MyViewHolder(convertView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.edit_text_title.setText(list.get(position).title);
        // The watcher of the item this row showed before goes first, so that neither this text
        // nor later typing is reported under that item's id.
        holder.editor_text_edit.removeTextChangedListener(holder.watcher);
        holder.editor_text_edit.setText(list.get(position).text);
        SpannableString ss = new SpannableString(list.get(position).hint);
        holder.editor_text_edit.setHint(ss);
        // After every change, this keeps the text in the item and reports the item's id rather
        // than its position, together with the full current text.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeping the text in the item means a row that scrolls off and is bound again
                // shows what was typed, because bind sets the edit box from the item.
                list.get(position).text = s.toString();
                onTriggerListenInView.getPositon(list.get(position).id,"edit",s.toString());
            }
        };
        holder.editor_text_edit.addTextChangedListener(holder.watcher);
        // Rules are chosen by item id, not by position. Id 0 accepts only digits and x or X, up to
        // 18 characters. Id 1 gets a number keyboard and up to 11 characters. Id 2 accepts ASCII
        // letters, digits and underscore. Id 3 gets an email text type, and other ids get nothing
        // set here.
        switch (list.get(position).id){
            case 0:
                holder.editor_text_edit.setKeyListener(DigitsKeyListener.getInstance("x1234567890X"));
                holder.editor_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case 1:
                holder.editor_text_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.editor_text_edit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)});
                break;
            case 2:
                holder.editor_text_edit.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890_"));
                break;
            case 3:
                holder.editor_text_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                break;
        }
        // Items with type 1 hide the choice area; any other type shows it.
        holder.editor_text_choice_click.setVisibility(list.get(position).type==1?View.GONE:View.VISIBLE);
        holder.editor_text_choice_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the edit report, the click report carries the adapter position first and
                // the item id as its value.
                onTriggerListenInView.getPositon(position,"click",list.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's three views and the watcher now attached to its edit box, so the next bind
     * can detach that watcher before the row is reused.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView edit_text_title;
        private EditText editor_text_edit;
        private LinearLayout editor_text_choice_click;
        private TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            edit_text_title = (TextView) view.findViewById(R.id.edit_text_title);
            editor_text_edit = (EditText) view.findViewById(R.id.editor_text_edit);
            editor_text_choice_click = (LinearLayout) view.findViewById(R.id.editor_text_choice_click);
        }
    }
}
