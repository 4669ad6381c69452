/*
 * Shows FeaturedData cards with a main picture, an avatar and a nickname, and shows NoDataItem
 * entries through NoDataView in the same list. The adapter's type decides which encrypted URL
 * field feeds the main picture, and isShow decides whether the collection button appears; both are
 * read when a row is bound. Each tappable area sends the row position, a fixed tag string and the
 * FeaturedData object to the one shared OnTriggerListenInView, which tells the areas apart by tag.
 */
package com.daldato.ciyuanxiu.isbuy;

import android.content.Context;
import android.view.View;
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

public class IsBuyContentAdapter extends AppRecyclerAdapter {

    public OnTriggerListenInView onTriggerListenInView;
    public String type;
    /**
     * Read in each load, so calling setShow changes only rows bound after the call.
     */
    public boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }

    public IsBuyContentAdapter(Object activity, OnTriggerListenInView onTriggerListenInView,String type) {
        super(activity);
        this.onTriggerListenInView = onTriggerListenInView;
        this.type=type;
        addItemHolder(FeaturedData.class,IsBuyContentView.class);
        // Registering NoDataItem lets the host place an empty-state row in the same list as the
        // cards.
        addItemHolder(NoDataItem.class,NoDataView.class);

    }


    public static class IsBuyContentView extends ViewHolder<FeaturedData> {

        @BoundView(value = R.id.home_featured_img)
        private RoundImageView home_featured_img;
        @BoundView(value = R.id.home_featured_head)
        private RoundImageView home_featured_head;
        @BoundView(value = R.id.home_featured_name)
        private TextView home_featured_name;
        @BoundView(value = R.id.home_collection_click)
        private LinearLayout home_collection_click;
        @BoundView(R.id.home_featured_share)
        private LinearLayout home_featured_share;
        @BoundView(R.id.home_featured_head_click)
        private LinearLayout home_featured_head_click;

        public IsBuyContentView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public void load(final int position, final FeaturedData data) {
            // Any exception during binding is printed, and the remaining steps of that bind are
            // skipped, so views and listeners set after the failing step keep what the recycled
            // holder had before.
            try {
                String type = ((IsBuyContentAdapter) adapter).type;
                // A type of "model" takes the picture from facePic; every other type takes it from
                // picurl. Either value is passed through Util's decrypt before Glide loads it.
                if (type.equals("model")) {
                    Glide.with(context).load(Util.getInstense().decrypt(data.facePic)).into(home_featured_img);
                } else {
                    Glide.with(context).load(Util.getInstense().decrypt(data.picurl)).into(home_featured_img);
                }
                // Unlike the main picture, the avatar URL goes to Util's loadImage without
                // decrypt.
                Util.getInstense().loadImage(context,data.avatar,home_featured_head);
                home_featured_name.setText(data.nickname);
                // The collection button is shown only while the adapter's isShow is true.
                home_collection_click.setVisibility(((IsBuyContentAdapter) adapter).isShow?View.VISIBLE:View.GONE);
                // Each listener captures the final position and data of this bind, so a tap
                // reports the row as it was when it was last bound.
                home_featured_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyContentAdapter) adapter).onTriggerListenInView.getPositon(position,"share",data);
                    }
                });
                // The image tap sends the tag "feathred", spelled as it is here, so the listener
                // must compare against this exact string.
                home_featured_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyContentAdapter) adapter).onTriggerListenInView.getPositon(position,"feathred",data);
                    }
                });
                // Tag "collection" is also used by IsBuyVideoAdapter, so one listener can handle
                // collection taps from both adapters the same way.
                home_collection_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyContentAdapter) adapter).onTriggerListenInView.getPositon(position,"collection",data);
                    }
                });
                // The tap is taken on the head_click container rather than on the avatar image
                // itself.
                home_featured_head_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IsBuyContentAdapter) adapter).onTriggerListenInView.getPositon(position,"head",data);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }




        @Override
        public int resourceId() {
            // Uses the same item layout as the featured cards, which the bound view ids above
            // point to.
            return R.layout.home_featured_item;
        }
    }
}
