/*
 * RecyclerView adapter for a list of CardData rows. Each row shows a selection icon from the row's
 * select flag, a label made of type and count, and the withdrawable amount. A tap is passed to the
 * OnTriggerListenInView with tag "item" and that row's CardData. The adapter keeps the caller's
 * list object itself, so the owner changes which row is selected by editing select flags and then
 * notifying the adapter.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.CardData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

/**
 * 作用：卡列表Adapter
 */

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>{

    private Context context;
    private ArrayList<CardData> list;

    private OnTriggerListenInView onTriggerListenInView;

    public CardAdapter(Context context, ArrayList<CardData> list, OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so RecyclerView attaches
        // it itself; scaling runs once per created holder, not on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_dinfo_item,parent,false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardAdapter.ViewHolder holder, final int position) {

        /**************************************** 动态属性设置 ********************************************/
        if(list.get(position).select){
            holder.dinfo_item_select_img.setImageResource(R.mipmap.select_fen);
        }else{
            holder.dinfo_item_select_img.setImageResource(R.mipmap.normal_fen);
        }
        holder.dinfo_item_name_tex.setText(list.get(position).type+"　"+list.get(position).count);
        holder.dinfo_item_money_tex.setText("可提现金额"+list.get(position).money+"元");

        /**************************************** 事件设置 ********************************************/
        holder.dinfo_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, and the listener is replaced on
                // every bind, so each tap reports the data currently shown in that row.
                onTriggerListenInView.getPositon(position,"item",list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four row views once per holder, so binds avoid repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView dinfo_item_money_tex;
        private TextView dinfo_item_name_tex;

        private ImageView dinfo_item_select_img;

        private LinearLayout dinfo_item_click;

        public ViewHolder(View itemView) {
            super(itemView);

            dinfo_item_money_tex = (TextView) itemView.findViewById(R.id.dinfo_item_money_tex);
            dinfo_item_name_tex = (TextView) itemView.findViewById(R.id.dinfo_item_name_tex);

            dinfo_item_select_img = (ImageView) itemView.findViewById(R.id.dinfo_item_select_img);

            dinfo_item_click = (LinearLayout) itemView.findViewById(R.id.dinfo_item_click);
        }
    }
}
