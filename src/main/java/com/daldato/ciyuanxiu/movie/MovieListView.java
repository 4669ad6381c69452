/*
 * Binds one MovieDada row in the movie_content_item layout. It loads the cover from the decrypted
 * picurl, loads the avatar through Util and fills the name and type text, then hides the
 * collection control. Taps on the cover, the share area and the avatar all go to the listener of
 * the owning MovieFragmentAdapter. Each tap passes the bound position, an action string ("movie",
 * "share" or "head") and the whole data object.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * The adapter given to this holder must be a MovieFragmentAdapter, because every click handler
 * casts to it.
 */
public class MovieListView extends AppRecyclerAdapter.ViewHolder<MovieDada> {

    @BoundView(R.id.movie_content_img)
    private ImageView movie_content_img;
    @BoundView(R.id.movie_collection_click)
    private LinearLayout movie_collection_click;
    @BoundView(R.id.movie_content_head)
    private ImageView movie_content_head;
    @BoundView(R.id.movie_content_name)
    private TextView movie_content_name;
    @BoundView(R.id.movie_content_title)
    private TextView movie_content_title;
    @BoundView(R.id.movie_content_type)
    private TextView movie_content_type;
    @BoundView(R.id.movie_content_share)
    private LinearLayout movie_content_share;


    public MovieListView(AppRecyclerAdapter adapter, Context context, View rootView) {
        super(adapter, context, rootView);
    }

    @Override
    public void load(int position, MovieDada data) {
        try{
            // picurl goes through decrypt before Glide receives it. An exception at any step here
            // skips all later steps, including the click listeners, because the whole binding sits
            // in one try block.
            Glide.with(context).load(Util.getInstense().decrypt(data.picurl)).into(movie_content_img);
            Util.getInstense().loadImage(context,data.avatar,movie_content_head);
            movie_content_title.setText(data.typeName);
            movie_content_name.setText(data.nickname);
            movie_content_type.setText(data.typeName);
            // The collection control is hidden on every bind, so this layout never shows it for
            // these rows.
            movie_collection_click.setVisibility(View.GONE);
            // Each listener keeps the position from this bind, and the owner tells taps apart only
            // by the action string.
            movie_content_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieFragmentAdapter)adapter).getOnTriggerListenInView().getPositon(position,"movie",data);
                }
            });
            movie_content_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieFragmentAdapter)adapter).getOnTriggerListenInView().getPositon(position,"share",data);
                }
            });
            movie_content_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieFragmentAdapter)adapter).getOnTriggerListenInView().getPositon(position,"head",data);
                }
            });
        }catch (Exception e){
            // Failures are only printed, so the row keeps whatever was bound before the failing
            // step.
            e.printStackTrace();
        }

    }

    @Override
    public int resourceId() {
        return R.layout.movie_content_item;
    }
}
