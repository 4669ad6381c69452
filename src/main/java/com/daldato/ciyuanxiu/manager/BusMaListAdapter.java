/*
 * Shows a list of FeaturedData rows, each showing its title, in a RecyclerView. A tap on a row
 * sends its position, the tag "listItem" and the item itself to the OnTriggerListenInView given to
 * the constructor. The list is kept by reference, so a caller that changes it must notify the
 * adapter itself.
 */
package com.daldato.ciyuanxiu.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class BusMaListAdapter extends RecyclerView.Adapter<BusMaListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FeaturedData> list;
    private OnTriggerListenInView onTriggerListenInView;

    public BusMaListAdapter(Context context, ArrayList<FeaturedData> list, OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bus_list_item, parent, false);
        // Each newly inflated row is passed through the screen-scaling helper before a holder is
        // made for it.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listener captures the position as it was when the row was bound and reads the item
        // from the list only at tap time.
        holder.bus_item_list_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position, "listItem", list.get(position));
            }
        });

        holder.bus_item_list_item_tex.setText(list.get(position).title);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout bus_item_list_item_click;
        private TextView bus_item_list_item_tex;

        public ViewHolder(View view) {
            super(view);

            bus_item_list_item_click = (LinearLayout) view.findViewById(R.id.bus_item_list_item_click);
            bus_item_list_item_tex = (TextView) view.findViewById(R.id.bus_item_list_item_tex);

        }
    }
}
