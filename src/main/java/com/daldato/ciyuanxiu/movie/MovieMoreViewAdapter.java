/*
 * Shows a list of MovieMoreData items, each with an image, an optional caption and an animated
 * loading indicator. The adapter stores the listener passed to its constructor and registers
 * MovieMoreItemView as the holder for MovieMoreData. While the decrypted picurl loads, the loading
 * GIF plays; once that request ends, whether it succeeds or fails, the indicator is hidden and its
 * own Glide request is cleared. A tap on an item reports action "moreItem" together with the
 * item's id.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.MovieMoreData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieMoreViewAdapter extends AppRecyclerAdapter {

    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * owner goes to AppRecyclerAdapter unchanged. Holders reach the listener through the getter
     * after casting their adapter to this class.
     */
    public MovieMoreViewAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(MovieMoreData.class, MovieMoreItemView.class);
    }

    public static class MovieMoreItemView extends ViewHolder<MovieMoreData> {

        @BoundView(R.id.movie_more_view_item_img)
        private ImageView movie_more_view_item_img;
        @BoundView(R.id.movie_more_view_item_tex)
        private TextView movie_more_view_item_tex;
        @BoundView(R.id.movie_more_view_item_loading)
        private ImageView movie_more_view_item_loading;
        @BoundView(R.id.movie_more_view_item_click)
        private LinearLayout movie_more_view_item_click;

        public MovieMoreItemView(AppRecyclerAdapter adapter, Context context, View rootView) {
            super(adapter, context, rootView);
        }

        @Override
        public void load(int position, final MovieMoreData data) {
            try{
                // A null name becomes "", so the equals call cannot throw, and both null and empty
                // names hide the caption. For example, name null gives "", which leads to GONE.
                String name = data.name == null?"":data.name;
                if(name.equals("")){
                    movie_more_view_item_tex.setVisibility(View.GONE);
                }else{
                    // VISIBLE is set explicitly because a recycled holder may still be GONE from
                    // an earlier item that had no name.
                    movie_more_view_item_tex.setVisibility(View.VISIBLE);
                    movie_more_view_item_tex.setText(data.name);
                }
                // The GIF is restarted on every bind so that a recycled row shows the indicator
                // again while its new image loads.
                Glide.with(context).load(R.drawable.loading).asGif().into(movie_more_view_item_loading);
                Glide.with(context).load(Util.getInstense().decrypt(data.picurl)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // A failed load also hides the indicator and clears its request. Returning
                        // false lets Glide go on with its normal failure handling.
                        movie_more_view_item_loading.setVisibility(View.GONE);
                        Glide.clear(movie_more_view_item_loading);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // Returning false lets Glide still put the drawable into
                        // movie_more_view_item_img. The listener only tidies up the indicator.
                        movie_more_view_item_loading.setVisibility(View.GONE);
                        Glide.clear(movie_more_view_item_loading);
                        return false;
                    }
                }).into(movie_more_view_item_img);
                // Only data.id is sent as the payload, not the whole item.
                movie_more_view_item_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MovieMoreViewAdapter)adapter).getOnTriggerListenInView().getPositon(position,"moreItem",data.id);
                    }
                });
            }catch (Exception e){
                // Errors are printed, and any steps after the failing one are skipped for this
                // row.
                e.printStackTrace();
            }
        }

        @Override
        public int resourceId() {
            return R.layout.movie_more_view_item;
        }
    }
}
