/*
 * Supplies the cells of a grid of featured entries, one cell per FeaturedData element, using the
 * view-holder pattern so recycled cells skip inflation and view lookups. Each cell shows a cover
 * image loaded with Glide from a decrypted URL, an avatar and a nickname, and hides the collection
 * button. Taps on the share area and on the whole cell both go to the shared OnTriggerListenInView
 * with the position, a tag string and the item.
 */
package com.daldato.ciyuanxiu.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class HomeFeathredAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<FeaturedData> list;
    public OnTriggerListenInView onTriggerListenInView;

    /**
     * The list is held, not copied, and must not be null, because getCount calls size() on it.
     */
    public HomeFeathredAdapter(Context context,OnTriggerListenInView onTriggerListenInView, ArrayList<FeaturedData> list) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView=onTriggerListenInView;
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
        // The position doubles as the id, so ids change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.home_featured_item, parent,
                        false);
                // Runs only on freshly inflated cells, so each cell goes through the screen-scale
                // helper once.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                holder.home_featured_img = (RoundImageView) convertView
                        .findViewById(R.id.home_featured_img);
                holder.home_featured_head = (RoundImageView) convertView
                        .findViewById(R.id.home_featured_head);
                holder.home_featured_name = (TextView) convertView
                        .findViewById(R.id.home_featured_name);
                holder.home_featured_share = (LinearLayout) convertView
                        .findViewById(R.id.home_featured_share);
                holder.home_collection_click = (LinearLayout) convertView
                        .findViewById(R.id.home_collection_click);
                // The holder is stored as the tag so the else branch can recover the bound views
                // from a recycled cell.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The empty-string prefix turns the decrypt result into a String, so a null result
            // becomes the text null rather than a null argument.
            Glide.with(context).load(""+ Util.getInstense().decrypt(list.get(position).facePic)).into(holder.home_featured_img);
            Util.getInstense().loadImage(context,list.get(position).avatar,holder.home_featured_head);
            holder.home_collection_click.setVisibility(View.GONE);
            holder.home_featured_name.setText(list.get(position).nickname);
            // Listeners are replaced on every bind, so a recycled cell reports its current
            // position and item rather than the ones it was first built for.
            holder.home_featured_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTriggerListenInView.getPositon(position,"share",list.get(position));
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTriggerListenInView.getPositon(position,"feathred",list.get(position));
                }
            });
        } catch (Exception e) {
            // Any exception while binding is only printed, and the cell is returned as far as it
            // got, which is null if inflation itself failed.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell and reused on every later bind of that
     * cell.
     */
    class ViewHolder {
        public RoundImageView home_featured_img,home_featured_head;
        public ImageView home_featured_loading;
        public TextView home_featured_name;
        public LinearLayout home_featured_share;
        public LinearLayout home_collection_click;
    }
}
