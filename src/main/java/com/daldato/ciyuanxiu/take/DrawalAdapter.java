/*
 * Adapter that shows StringData withdrawal options as a single-choice list. A row shows the
 * selected icon when its id equals index, which the owner sets through setIndex. Taps are only
 * forwarded with tag "item" and the row's StringData; the highlight moves when the owner calls
 * setIndex and notifies. The first row hides its divider line.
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
import com.daldato.ciyuanxiu.model.StringData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

/**
 * 作用：提现方式Adapter
 */

public class DrawalAdapter extends RecyclerView.Adapter<DrawalAdapter.ViewHolder>{

    private Context context;
    private ArrayList<StringData> list;

    /**
     * Compared against StringData.id, not against the row position; it stays 0 until setIndex is
     * called.
     */
    private int index = 0;

    private OnTriggerListenInView onTriggerListenInView;

    public DrawalAdapter(Context context, ArrayList<StringData> list, OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    /**
     * Stores the value without notifying, so the caller must refresh the list for the change to
     * show.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_drawal_item,parent,false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        /**********************************   动态属性设置 ***********************************/
        if(position==0){
            holder.drawal_item_line.setVisibility(View.GONE);
        }else{
            holder.drawal_item_line.setVisibility(View.VISIBLE);
        }

        // With index 3, the row whose id is 3 gets the selected icon wherever it sits in the list,
        // and every other row gets the normal icon.
        if(index==list.get(position).id){
            holder.drawal_item_select_img.setImageResource(R.mipmap.mieyou_select_pink);
        }else{
            holder.drawal_item_select_img.setImageResource(R.mipmap.meiyou_normal_pink);
        }

        holder.drawal_item_tex.setText(list.get(position).string);

        /**********************************   事件处理 ***********************************/
        holder.drawal_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is reported together with that row's
                // StringData, which the owner reads for its id.
                onTriggerListenInView.getPositon(position,"item",list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the owner's list directly, since the adapter holds that same list
        // object.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView drawal_item_line;
        private LinearLayout drawal_item_click;
        private ImageView drawal_item_select_img;
        private TextView drawal_item_tex;

        public ViewHolder(View itemView) {
            super(itemView);
            drawal_item_line = (TextView) itemView.findViewById(R.id.drawal_item_line);
            drawal_item_click = (LinearLayout) itemView.findViewById(R.id.drawal_item_click);
            drawal_item_select_img = (ImageView) itemView.findViewById(R.id.drawal_item_select_img);
            drawal_item_tex = (TextView) itemView.findViewById(R.id.drawal_item_tex);
        }
    }
}
