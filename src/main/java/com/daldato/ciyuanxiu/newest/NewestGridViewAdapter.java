/*
 * Adapts a list of encrypted image strings to a grid. Each cell is inflated from per_photo_item
 * once, scaled, and then reused through a holder kept in the view's tag. Every string is decrypted
 * through Util before Glide loads it into the cell.
 */
package com.daldato.ciyuanxiu.newest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.ModelItemData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Grid of an album's encrypted thumbnails. Any cell reports the album itself as "gv".
 */
public class NewestGridViewAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, not copied, so later changes the caller makes to this list reach the
     * adapter.
     */
    public List<String> list;
    public OnTriggerListenInView onTriggerListenInView;
    /**
     * The same object goes back on every cell tap, whichever picture was tapped.
     */
    public ModelItemData item;

    public NewestGridViewAdapter(Context context, OnTriggerListenInView onTriggerListenInView, List<String> list, ModelItemData item) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
        this.item = item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the strings carry no stable identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // On a cell's first use it is inflated against parent without being attached, scaled,
            // and its three views are looked up and stored in the tag; recycled views skip all of
            // this.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.per_photo_item, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                holder.per_photo_item_click = (RelativeLayout) convertView.findViewById(R.id.per_photo_item_click);
                holder.per_photo_item_img = (ImageView) convertView.findViewById(R.id.per_photo_item_img);
                holder.per_photo_item_delete = (ImageView) convertView.findViewById(R.id.per_photo_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden on every bind, so no cell in this grid shows the layout's delete icon, reused
            // ones included.
            holder.per_photo_item_delete.setVisibility(View.GONE);
            // Stored strings are encrypted, so each is decrypted first and Glide then loads the
            // result into the cell's image.
            Glide.with(context).load(Util.getInstense().decrypt(list.get(position))).into(holder.per_photo_item_img);
            // Rebound on every call so that a reused cell reports its current position.
            holder.per_photo_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the album item rather than the tapped string; a listener that needs
                    // the picture must look it up by position.
                    onTriggerListenInView.getPositon(position, "gv", item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout per_photo_item_click;
        public ImageView per_photo_item_img, per_photo_item_delete;
    }
}
