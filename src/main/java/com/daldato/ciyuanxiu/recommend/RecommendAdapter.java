/*
 * RecyclerView adapter that shows one image per ModelHomeData. The type field chooses which field
 * supplies the image: facePic for 1 and picurl for 2. The chosen value is decrypted through Util
 * and loaded into the row with GlideLoader. Any exception during a bind is caught and printed, so
 * one bad entry does not stop the list.
 */
package com.daldato.ciyuanxiu.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.ModelHomeData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ModelHomeData> list;
    public OnTriggerListenInView onTriggerListenInView;

    /**
     * The list is kept by reference, not copied, so later changes by the caller show after the
     * usual RecyclerView notify calls.
     */
    public RecommendAdapter(Context context, OnTriggerListenInView onTriggerListenInView, ArrayList<ModelHomeData> list) {
        this.context = context;
        this.list = list;
        this.onTriggerListenInView = onTriggerListenInView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView recommend_item_img;

        public ViewHolder(View itemView) {
            super(itemView);
            recommend_item_img = (ImageView) itemView.findViewById(R.id.recommend_item_img);
        }
    }

    /**
     * Any value other than 1 or 2 leaves imgUrl at its initial value for every row.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        // The inflated row is passed through the screen-scaling helper before the holder looks up
        // its image view.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecommendAdapter.ViewHolder holder, final int position) {
        try {
            String imgUrl = "";
            if (type == 1) {
                imgUrl = Util.getInstense().decrypt(list.get(position).facePic);
            } else if (type == 2) {
                imgUrl = Util.getInstense().decrypt(list.get(position).picurl);
            }
            // Logs the decrypted URL at error level on every bind.
            Log.e("onBindViewHolder: ", imgUrl);

            GlideLoader.getInstance().get(imgUrl, holder.recommend_item_img);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size sets the row count.
        return list.size();
    }
}
