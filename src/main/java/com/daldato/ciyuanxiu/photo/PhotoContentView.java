/*
 * Binds one photo card in a category page: the main picture, the author's avatar and nickname,
 * with the collection button hidden. Share, picture and avatar clicks report "share", "content"
 * and "head", with the position and item, to the listener of the owning PhotoXrecyAdapter.
 * PhotoActivity's OnClickInPhoto handles those three actions.
 */
package com.daldato.ciyuanxiu.photo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class PhotoContentView extends AppRecyclerAdapter.ViewHolder<FeaturedData> {

    @BoundView(R.id.home_featured_img)
    private RoundImageView home_featured_img;
    @BoundView(R.id.home_featured_head)
    private RoundImageView home_featured_head;
    @BoundView(R.id.home_featured_head_click)
    private LinearLayout home_featured_head_click;
    @BoundView(R.id.home_featured_share)
    private LinearLayout home_featured_share;
    @BoundView(R.id.home_collection_click)
    private LinearLayout home_collection_click;
    @BoundView(R.id.home_featured_name)
    private TextView home_featured_name;

    public PhotoContentView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.home_featured_item;
    }

    @Override
    public void load(final int position, final FeaturedData data) {
        // An exception anywhere in binding, for example from decrypting the URL, is printed and
        // ends the binding there, so later views and click listeners are left as the previous
        // binding set them.
        try {
            // The main picture is decrypted and loaded only when the adapter's isShow flag is
            // true; the avatar and name are loaded either way.
            if (((PhotoXrecyAdapter)adapter).isShow){
                GlideLoader.getInstance().get(Util.getInstense().decrypt(data.picurl),home_featured_img);
            }
            GlideLoader.getInstance().get(data.avatar,home_featured_head);
            home_featured_name.setText(data.nickname);
            // The collection button is hidden in this list for every item.
            home_collection_click.setVisibility(View.GONE);
            home_featured_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoXrecyAdapter)adapter).onTriggerListenInView.getPositon(position,"share",data);
                }
            });
            home_featured_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoXrecyAdapter)adapter).onTriggerListenInView.getPositon(position,"content",data);
                }
            });
            home_featured_head_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoXrecyAdapter)adapter).onTriggerListenInView.getPositon(position,"head",data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
