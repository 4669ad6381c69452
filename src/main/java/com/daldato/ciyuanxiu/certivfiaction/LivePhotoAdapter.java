/*
 * Shows photo cells for a list of UpPicData, loading each cell's picture from a decrypted
 * thumbnail string with Glide. Taps, long presses and taps on a cell's delete icon go to the
 * OnTriggerListenInView listener with the tags "liveItem", "liveItemLong" and "liveItemDelete",
 * along with the position and the whole item. The list arrives through setList, which must happen
 * before the adapter is first counted or bound. setIsShow decides whether delete icons appear on
 * cells that have a picture.
 */
package com.daldato.ciyuanxiu.certivfiaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

/**
 * 项目：ciyuanxiu
 */

public class LivePhotoAdapter extends RecyclerView.Adapter<LivePhotoAdapter.ViewHolder>{
    private Context context;
    private ArrayList<UpPicData> list;
    private OnTriggerListenInView onTriggerListenInView;

    public void setList(ArrayList<UpPicData> list) {
        this.list = list;
    }

    /**
     * The flag is only read during bind, so a change shows once rows are bound again.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    private boolean isShow;

    LivePhotoAdapter(Context context, OnTriggerListenInView onTriggerListenInView){
        this.context=context;
        this.onTriggerListenInView=onTriggerListenInView;
    }

    @Override
    public LivePhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.per_photo_item, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        return new LivePhotoAdapter.ViewHolder(convertView);
    }
    @Override
    public void onBindViewHolder(LivePhotoAdapter.ViewHolder holder, final int position) {
        // A cell with a null or empty thumbnail never shows the delete icon, whatever isShow says;
        // otherwise isShow decides.
        if(list.get(position).quan_thumbnail==null||list.get(position).quan_thumbnail.equals("")){
            holder.per_photo_item_delete.setVisibility(View.GONE);
        }else{
            holder.per_photo_item_delete.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
        holder.per_photo_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position,"liveItem",list.get(position));
            }
        });
        holder.per_photo_item_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onTriggerListenInView.getPositon(position,"liveItemLong",list.get(position));
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still follow it.
                return false;
            }
        });
        holder.per_photo_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTriggerListenInView.getPositon(position,"liveItemDelete",list.get(position));
            }
        });
        try {
            // The stored thumbnail is decrypted first; an empty result hides the image, otherwise
            // Glide loads the decrypted string into it. If decryption or loading throws, only the
            // stack trace is printed and the image view keeps the state it had.
            String quan_thumbnail=Util.getInstense().decrypt(list.get(position).quan_thumbnail);
            if(quan_thumbnail==null||quan_thumbnail.equals("")){
                holder.per_photo_item_img.setVisibility(View.GONE);
            }else{
                holder.per_photo_item_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(quan_thumbnail).into(holder.per_photo_item_img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to setList; there is no list until that call.
        return list.size();
    }

    /**
     * Caches the tap area, the picture and the delete icon of one cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout per_photo_item_click;
        private ImageView per_photo_item_img;
        private ImageView per_photo_item_delete;

        public ViewHolder(View view) {
            super(view);
            per_photo_item_click = (RelativeLayout) view.findViewById(R.id.per_photo_item_click);
            per_photo_item_img=view.findViewById(R.id.per_photo_item_img);
            per_photo_item_delete=view.findViewById(R.id.per_photo_item_delete);
        }
    }
}
