/*
 * Binds BsnsData items into home_featured_item rows of a RecyclerView. The main image field is
 * chosen by the source string given through setFrom. Taps on the image and on the share area go to
 * an OnTriggerListenInView with the row position and item. Every image URL is decrypted through
 * Util before GlideLoader loads it.
 */
package com.daldato.ciyuanxiu.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.BsnsData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class BsnsAdapter extends RecyclerView.Adapter<BsnsAdapter.ViewHolder> {
    private Context context;
    private OnTriggerListenInView onTriggerListenInView;
    private ArrayList<BsnsData> list;
    /**
     * Must be set through setFrom before the first bind, because onBindViewHolder calls equals on
     * it.
     */
    private String from;

    public void setFrom(String from) {
        this.from = from;
    }

    public BsnsAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<BsnsData> list) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.home_featured_item, parent, false);
        // Each inflated row goes through the screen-scaling helper before the holder looks up its
        // views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // "business" reads picurl and "godness" reads thumb. Any other value loads no main image
        // for the row, but the avatar and title are still set.
        if (from.equals("business")) {
            GlideLoader.getInstance().get(Util.getInstense().decrypt(list.get(position).picurl), holder.home_featured_img);
        } else if (from.equals("godness")) {
            GlideLoader.getInstance().get(Util.getInstense().decrypt(list.get(position).thumb), holder.home_featured_img);
        }
        GlideLoader.getInstance().get(Util.getInstense().decrypt(list.get(position).avatar), holder.home_featured_head);
        holder.home_featured_name.setText(list.get(position).title);
        // The collection area is hidden on every row.
        holder.home_collection_click.setVisibility(View.GONE);

        holder.home_featured_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the listener receives the index
                // and item from the row's last bind.
                onTriggerListenInView.getPositon(position, "itemClick", list.get(position));
            }
        });
        holder.home_featured_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share area reports "share" with the same position and item; the listener
                // tells the two taps apart by this type string.
                onTriggerListenInView.getPositon(position, "share", list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the caller's list, which the constructor keeps by reference.
        return list.size();
    }

    /**
     * Holds the five views of home_featured_item, looked up once per inflated row.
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
