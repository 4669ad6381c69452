/*
 * Binds RoseData elements to activity_take_item rows for the take record list, one row per
 * element. The list is held by reference, so the owner changes it and calls notifyDataSetChanged
 * to redraw.
 */
package com.daldato.ciyuanxiu.take;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RoseData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class TakeRecordAdapter extends RecyclerView.Adapter<TakeRecordAdapter.ViewHolder> {
    private Context context;
    private OnTriggerListenInView onTriggerListenInView;
    /**
     * The same list object the caller passed in; getItemCount and binding read it live, so they
     * see the caller's later changes.
     */
    private ArrayList<RoseData> list;

    public TakeRecordAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<RoseData> list) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
    }

    @Override
    public TakeRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_take_item, parent, false);
        // Runs the screen scaling helper over each new row before it is wrapped in a holder.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new TakeRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TakeRecordAdapter.ViewHolder holder, final int position) {
        // Each field is set directly as text, so a null value shows as an empty view, as
        // TextView.setText does with null.
        holder.activity_take_item_con.setText(list.get(position).rose_str);
        holder.activity_take_item_sum.setText(list.get(position).amount);
        holder.activity_take_item_time.setText(list.get(position).endTime);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView activity_take_item_sum, activity_take_item_con, activity_take_item_time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three text views are looked up once per holder, so binding a recycled row needs
            // no view searches.
            activity_take_item_time = (TextView) itemView.findViewById(R.id.activity_take_item_time);
            activity_take_item_con = (TextView) itemView.findViewById(R.id.activity_take_item_con);
            activity_take_item_sum = (TextView) itemView.findViewById(R.id.activity_take_item_sum);

        }
    }
}
