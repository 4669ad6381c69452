/*
 * Adapter for the movie list in MovieListActivity. It maps MovieDada to MovieListItemView and
 * NoDataItem to NoDataView, so an empty list can show one placeholder row. Each holder casts its
 * adapter to this class to reach the listener passed to the constructor.
 */
package com.daldato.ciyuanxiu.movielist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.movie.MovieDada;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieListAdapter extends AppRecyclerAdapter {

    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public MovieListAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(MovieDada.class, MovieListItemView.class);
        addItemHolder(NoDataItem.class,NoDataView.class);
    }

    public static class MovieListItemView extends ViewHolder<MovieDada>{

        @BoundView(R.id.movie_content_img)
        private ImageView movie_content_img;
        @BoundView(R.id.movie_content_head)
        private ImageView movie_content_head;
        @BoundView(R.id.movie_content_name)
        private TextView movie_content_name;
        @BoundView(R.id.movie_content_title)
        private TextView movie_content_title;
        @BoundView(R.id.movie_content_type)
        private TextView movie_content_type;

        public MovieListItemView(AppRecyclerAdapter adapter, Context context, View rootView) {
            super(adapter, context, rootView);
        }

        @Override
        public void load(int position, final MovieDada data) {
            // picurl is handed to Glide exactly as stored, and baise_zhan is shown until the image
            // arrives.
            Glide.with(context).load(data.picurl).placeholder(R.mipmap.baise_zhan).into(movie_content_img);
            Util.getInstense().loadImage(context,data.avatar,movie_content_head);
            movie_content_title.setText(data.typeName);
            movie_content_name.setText(data.nickname);

            // A type of "1" shows the first label and any other value shows the second; for
            // example, type "2" gives the second label. type must not be null, since equals is
            // called on it.
            movie_content_type.setText(data.type.equals("1")?"VR视频":"普通视频");
            // A tap on the cover sends action "list" with the nickname as its object, which
            // MovieListActivity turns into opening the content screen.
            movie_content_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieListAdapter)adapter).getOnTriggerListenInView().getPositon(position,"list",data.nickname);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.movie_content_item;
        }
    }
}
