/*
 * Adapter for picked photos: each row shows the image at picurl with Glide and a delete icon whose
 * clicks go to the listener with tag delete and the item. Rows with a null or empty picurl hide
 * both the image and the icon. Other rows show the icon only while isShow is true. isShow and the
 * list are plain fields, so after setIsShow or setList the caller must notify the adapter before
 * visible rows change.
 */
package com.daldato.ciyuanxiu.upimg;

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
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class UpImgAdapter extends RecyclerView.Adapter<UpImgAdapter.ViewHolder>{

    private OnTriggerListenInView onTriggerListenInView;
    private Context context;
    private ArrayList<UpPicData> list;
    /**
     * Delete-mode flag read during binding; changing it does not rebind rows by itself.
     */
    public boolean isShow;

    public void setList(ArrayList<UpPicData> list) {
        this.list = list;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public UpImgAdapter(Context context, ArrayList<UpPicData> list,OnTriggerListenInView onTriggerListenInView) {
        this.context = context;
        this.onTriggerListenInView = onTriggerListenInView;
        this.list = list;
    }

    @Override
    public UpImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.per_photo_item, parent, false);

        // Scales the inflated row through the screen scaling helper before the holder looks up its
        // views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UpImgAdapter.ViewHolder holder, final int position) {

        try {
            // An empty slot, with a null or empty picurl, never shows the delete icon, whatever
            // isShow is.
            if (list.get(position).picurl == null || list.get(position).picurl.equals("")) {
                holder.per_photo_item_delete.setVisibility(View.GONE);
            } else {
                if (isShow) {
                    holder.per_photo_item_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.per_photo_item_delete.setVisibility(View.GONE);
                }
            }

            holder.per_photo_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time, so the callback reports that
                    // index and whatever item sits there in the list when clicked.
                    onTriggerListenInView.getPositon(position, "delete", list.get(position));
                }
            });

            if (list.get(position).picurl == null || list.get(position).picurl.equals("")) {
                holder.per_photo_item_img.setVisibility(View.GONE);
            } else {
                holder.per_photo_item_img.setVisibility(View.VISIBLE);

                Glide.with(context).load(list.get(position).picurl).into(holder.per_photo_item_img);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout per_photo_item_click;
        public ImageView per_photo_item_img;
        public ImageView per_photo_item_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            per_photo_item_click = (RelativeLayout) itemView.findViewById(R.id.per_photo_item_click);
            per_photo_item_img = (ImageView) itemView.findViewById(R.id.per_photo_item_img);
            per_photo_item_delete = (ImageView) itemView.findViewById(R.id.per_photo_item_delete);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
