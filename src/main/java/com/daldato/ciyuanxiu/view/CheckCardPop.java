/*
 * Shows a popup list of saved cards or accounts with an extra "add" row, and reports the user's
 * pick through OnTriggerListenInView before closing. The constructor stores the list, type label,
 * context and listener, then attaches an inner adapter that reads those outer fields for every
 * row. A row whose account and realname are both null is drawn as the add entry, and any other row
 * is drawn as an existing card. Each tap sends a tag, "addCard" or "checkCard", with the position,
 * then dismisses the popup.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.daldato.ciyuanxiu.model.CardCheckData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class CheckCardPop extends BasePopup {
    private CheckCardPopAdapter checkCardPopAdapte;
    private ArrayList<CardCheckData> list;
    @BoundView(R.id.recycle_pop)
    private RecyclerView recycle_pop;
    @BoundView(R.id.pop_back_click)
    private LinearLayout pop_back_click;
    private OnTriggerListenInView onTriggerListenInView;
    private Context context;
    private String type;
    public CheckCardPop(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<CardCheckData> list, String type) {
        super(context, R.layout.repair_pop_layout);
        // The @BoundView fields are used straight after super(...), so the base popup must have
        // bound them from repair_pop_layout by then.
        pop_back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These fields are assigned before setAdapter below, since the adapter reads list, context
        // and type as soon as it inflates and binds rows.
        this.list = list;
        this.type = type;
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle_pop.setLayoutManager(linearLayoutManager);
        checkCardPopAdapte = new CheckCardPopAdapter();
        recycle_pop.setAdapter(checkCardPopAdapte);
    }
    private class CheckCardPopAdapter extends RecyclerView.Adapter<CheckCardPopAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.chcard_pop_item, parent, false);
            // Each inflated row goes through the shared screen-scaling helper before it is wrapped
            // in a holder.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The add row is chosen only when both fields are null. A row with just one null field
            // takes the card branch, which needs a non-null account for the length check below.
            if (list.get(position).account == null && list.get(position).realname == null){
                holder.chcard_pop_item_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add entry passes an empty string as its payload, while a card row
                        // passes its CardCheckData item.
                        onTriggerListenInView.getPositon(position,"addCard","");
                        dismiss();
                    }
                });
                // The row text is "添加" followed by the type given to the constructor.
                holder.chcard_pop_item_cnum_tex.setText("添加"+type);
                holder.chcard_pop_item_cnum_tex.setTextColor(ContextCompat.getColor(context, R.color.colorBlue_35affb));
                // The name field is cleared because holders are recycled, so a previous card's
                // name would otherwise stay visible.
                holder.chcard_pop_item_name_tex.setText("");
            }else {
                holder.chcard_pop_item_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTriggerListenInView.getPositon(position,"checkCard", list.get(position));
                        dismiss();
                    }
                });
                // Accounts longer than 8 characters go through Util.hideCard before display. For
                // example, a 16-character account is masked, while an 8-character one is shown as
                // is.
                if (list.get(position).account.length() > 8){
                    holder.chcard_pop_item_cnum_tex.setText(Util.getInstense().hideCard(list.get(position).account));
                } else {
                    holder.chcard_pop_item_cnum_tex.setText(list.get(position).account);
                }
                // Text color is set in both branches for the same reason: a recycled holder may
                // have shown the blue add row before.
                holder.chcard_pop_item_cnum_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_33));
                holder.chcard_pop_item_name_tex.setText(list.get(position).realname);
            }
        }

        @Override
        public int getItemCount() {
            // There is one row per list entry, so the add row appears only if the list itself
            // holds an entry with null account and realname.
            return list.size();
        }
        public  class ViewHolder extends RecyclerView.ViewHolder{
            private TextView chcard_pop_item_name_tex;
            private TextView chcard_pop_item_cnum_tex;
            private LinearLayout chcard_pop_item_click;
            public ViewHolder(View view) {
                super(view);
                chcard_pop_item_name_tex = (TextView) view.findViewById(R.id.chcard_pop_item_name_tex);
                chcard_pop_item_cnum_tex = (TextView) view.findViewById(R.id.chcard_pop_item_cnum_tex);
                chcard_pop_item_click = (LinearLayout) view.findViewById(R.id.chcard_pop_item_click);
            }
        }
    }
}
