/*
 * Binds BsnsAlData items into the home_featured_item layout for the grid in BsnsAlActivity,
 * showing only the decrypted picture and a centered title. No click listeners are set here;
 * BsnsAlActivity handles taps through its own RecyclerView touch listener.
 */
package com.daldato.ciyuanxiu.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.BsnsAlData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class BsnsAlAdapter extends RecyclerView.Adapter<BsnsAlAdapter.ViewHolder> {
    private Context context;
    private OnTriggerListenInView onTriggerListenInView;
    /**
     * Held by reference; BsnsAlActivity changes this same list and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<BsnsAlData> list;

    public BsnsAlAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<BsnsAlData> list) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same one BsnsAdapter uses, so this adapter hides the avatar,
        // collection and share parts of it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.home_featured_item, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // pic is decrypted before GlideLoader loads it.
        GlideLoader.getInstance().get(Util.getInstense().decrypt(list.get(position).pic), holder.home_featured_img);
        holder.home_featured_name.setText(list.get(position).title);
        // The title is centered because the avatar beside it is hidden.
        holder.home_featured_name.setGravity(Gravity.CENTER);
        holder.home_collection_click.setVisibility(View.GONE);
        // These parts are hidden on every bind, so no row of this grid shows them.
        holder.home_featured_share.setVisibility(View.GONE);
        holder.home_featured_head.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows; BsnsAlActivity's tap handler treats positions outside 1 to
        // the data size as the refresh header and load-more footer.
        return list.size();
    }

    /**
     * Holds the five views of home_featured_item; three of them are only ever hidden here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView home_featured_img;
        private TextView home_featured_name;
        private RoundImageView home_featured_head;
        private LinearLayout home_collection_click;
        private LinearLayout home_featured_share;

        public ViewHolder(View itemView) {
            super(itemView);
            home_featured_img = (RoundImageView) itemView.findViewById(R.id.home_featured_img);
            home_featured_head = (RoundImageView) itemView.findViewById(R.id.home_featured_head);
            home_featured_name = (TextView) itemView.findViewById(R.id.home_featured_name);
            home_collection_click = (LinearLayout) itemView.findViewById(R.id.home_collection_click);
            home_featured_share = (LinearLayout) itemView.findViewById(R.id.home_featured_share);
        }
    }
}
