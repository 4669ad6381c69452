/*
 * RecyclerView adapter that shows FeaturedData items as cards with a cover, avatar, title and a
 * selection marker. It reads the caller's list directly by position, so changes to that list show
 * once the adapter is notified. canEdit decides whether the marker is visible, and isHot picks its
 * icon. Taps on a card's share area or selection area are passed to
 * OnTriggerListenInView.getPositon with the tag "share" or "itemClick", the position and the item.
 */
package com.daldato.ciyuanxiu.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class GoddessMaAdapter extends RecyclerView.Adapter<GoddessMaAdapter.ViewHodler> {

    public ArrayList<FeaturedData> list;

    public OnTriggerListenInView onTriggerListenInView;
    /**
     * Read only in onBindViewHolder, so after setCanEdit rows already on screen change only when
     * they are bound again.
     */
    public boolean canEdit;
    public void setCanEdit(boolean canEdit){
        this.canEdit=canEdit;
    }

    public Context context;

    public GoddessMaAdapter(Context context,OnTriggerListenInView onTrigger,ArrayList<FeaturedData> datas){
        this.list=datas;
        this.onTriggerListenInView=onTrigger;
        this.context=context;
    }

    @Override
    public GoddessMaAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, then the whole view tree is rescaled by
        // ScaleScreenHelperFactory.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bus_item, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final ViewHodler holder, final int position) {
        if(canEdit){
            holder.bus_item_select_img.setVisibility(View.VISIBLE);
        }else {
            holder.bus_item_select_img.setVisibility(View.GONE);
        }
        // isHot equal to 1 shows select_fen; any other value shows normal_fen.
        if(list.get(position).isHot==1){
            holder.bus_item_select_img.setImageResource(R.mipmap.select_fen);
        }else {
            holder.bus_item_select_img.setImageResource(R.mipmap.normal_fen);
        }
        // The cover and avatar paths are passed through decrypt before loading.
        Util.getInstense().loadImage(context, Util.getInstense().decrypt(list.get(position).picurl),holder.bus_item_img);
        Util.getInstense().loadImage(context, Util.getInstense().decrypt(list.get(position).avatar),holder.bus_item_avatar);
        holder.bus_item_title.setText(list.get(position).title);

        holder.bus_item_share_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed at bind time, so a click reports the position and item the row
                // had when it was last bound.
                onTriggerListenInView.getPositon(position,"share",list.get(position));
            }
        });

        holder.bus_item_select_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position,"itemClick",list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's views once so each bind can reuse them.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {

        private RoundImageView bus_item_img;

        private RoundImageView bus_item_avatar;

        private TextView bus_item_title;

        private LinearLayout bus_item_share_click;

        private RelativeLayout bus_item_select_click;

        private ImageView bus_item_select_img;


        public ViewHodler(View itemView) {
            super(itemView);
            bus_item_img=(RoundImageView) itemView.findViewById(R.id.bus_item_img);
            bus_item_avatar=(RoundImageView) itemView.findViewById(R.id.bus_item_avatar);
            bus_item_title=(TextView) itemView.findViewById(R.id.bus_item_title);
            bus_item_share_click=(LinearLayout) itemView.findViewById(R.id.bus_item_share_click);
            bus_item_select_click=(RelativeLayout) itemView.findViewById(R.id.bus_item_select_click);
            bus_item_select_img=(ImageView) itemView.findViewById(R.id.bus_item_select_img);
        }
    }
}
