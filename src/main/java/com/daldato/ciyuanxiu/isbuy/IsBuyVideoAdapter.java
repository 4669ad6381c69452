/*
 * Shows FeaturedData entries as video cards with a cover picture, an avatar and a nickname, and
 * shows NoDataItem entries through NoDataView. The cover always comes from the decrypted picurl,
 * with a placeholder image, and the type label in the layout is always hidden. isShow, read on
 * each bind, controls the collection button. Taps on the collection button, the cover and the
 * share area send the position, a tag ("collection", "movie" or "share") and the data to the
 * listener, which is reached through getOnTriggerListenInView.
 */
package com.daldato.ciyuanxiu.isbuy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class IsBuyVideoAdapter extends AppRecyclerAdapter {
    public OnTriggerListenInView onTriggerListenInView;
    public String type;
    /**
     * Read in each load, so setShow only affects rows bound after the call.
     */
    public boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * The holder's click handlers go through this getter, so they always use the adapter's current
     * listener field.
     */
    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public IsBuyVideoAdapter(Object activity, OnTriggerListenInView onTriggerListenInView, String type) {
        super(activity);
        this.onTriggerListenInView = onTriggerListenInView;
        this.type = type;
        // FeaturedData rows use IsBuyVideoView here; IsBuyContentAdapter binds the same model
        // class to a different holder.
        addItemHolder(FeaturedData.class,IsBuyVideoView.class);
        addItemHolder(NoDataItem.class,NoDataView.class);
    }

    public static class IsBuyVideoView extends ViewHolder<FeaturedData> {

        @BoundView(value = R.id.movie_content_img)
        private ImageView movie_content_img;
        @BoundView(value = R.id.movie_content_head)
        private RoundImageView movie_content_head;
        @BoundView(value = R.id.movie_content_name)
        private TextView movie_content_name;
        @BoundView(R.id.movie_content_type)
        private TextView movie_content_type;
        @BoundView(R.id.movie_collection_click)
        private LinearLayout movie_collection_click;
        @BoundView(R.id.movie_content_share)
        private LinearLayout movie_content_share;

        public IsBuyVideoView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public void load(final int position, final FeaturedData data) {
            try {
                // The placeholder drawable fills the cover while Glide loads the decrypted picurl.
                Glide.with(context).load(Util.getInstense().decrypt(data.picurl))
                        .placeholder(R.mipmap.baise_zhan).into(movie_content_img);
                // The avatar URL is loaded as-is, without decrypt.
                Util.getInstense().loadImage(context, data.avatar, movie_content_head);
                movie_content_name.setText(data.nickname);
                // The type label is hidden on every row, whatever the data holds.
                movie_content_type.setVisibility(View.GONE);
                // The collection button follows the adapter's isShow flag at the time of this
                // bind.
                movie_collection_click.setVisibility(((IsBuyVideoAdapter) adapter).isShow ? View.VISIBLE : View.GONE);

                // The handlers capture the final position and data of this bind and report them
                // with their tag.
                movie_collection_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyVideoAdapter) adapter).getOnTriggerListenInView().getPositon(position, "collection", data);
                    }
                });
                // A tap on the cover sends tag "movie", which the listener uses to tell it from
                // the other two taps.
                movie_content_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyVideoAdapter) adapter).getOnTriggerListenInView().getPositon(position, "movie", data);
                    }
                });
                movie_content_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyVideoAdapter) adapter).getOnTriggerListenInView().getPositon(position, "share", data);
                    }
                });
            } catch (Exception e) {
                // A failure in any step is printed and the rest of this bind is skipped.
                e.printStackTrace();
            }
        }


        @Override
        public int resourceId() {
            return R.layout.movie_content_item;
        }
    }
}
