/*
 * Builds a video's detail page as one list of mixed rows. VideoData becomes the uploader row with
 * a follow button, MovieMoreListData a sideways strip of more videos, and DanmuListData a vertical
 * comment list; subtitle and empty rows are registered too. Both nested-list holders build a fresh
 * inner adapter on every bind and pass down the same OnTriggerListenInView, so taps anywhere on
 * the page reach one listener. Follow state is a single adapter-wide flag, isGuan, which the
 * uploader row reads each time it binds.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.DanmuListData;
import com.daldato.ciyuanxiu.model.MovieMoreListData;
import com.daldato.ciyuanxiu.model.VideoData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieContentAdapter extends AppRecyclerAdapter {
    /**
     * Shared with the nested adapters through the getter.
     */
    private OnTriggerListenInView onTriggerListenInView;

    /**
     * The uploader row reads this only when it binds, so the icon changes only after that row is
     * bound again.
     */
    public void setGuan(boolean guan) {
        isGuan = guan;
    }

    public boolean isGuan;
    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public MovieContentAdapter(Object activity, OnTriggerListenInView onTriggerListenInView){
        super(activity);
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(VideoData.class,MovieGuanItemView.class);
        addItemHolder(MovieSubtitleItem.class, MovieSubtitleView.class);
        addItemHolder(MovieMoreListData.class, MovieMoreView.class);
        addItemHolder(DanmuListData.class, MoviePingItemView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }
    public static class MovieGuanItemView extends AppRecyclerAdapter.ViewHolder<VideoData> {

        @BoundView(R.id.moviecontent_head)
        private RoundImageView moviecontent_head;
        @BoundView(R.id.moviecontent_name)
        private TextView moviecontent_name;
        @BoundView(R.id.moviecontent_guanzhu_img)
        private ImageView moviecontent_guanzhu_img;
        @BoundView(R.id.moviecontent_guanzhu_click)
        private LinearLayout moviecontent_guanzhu_click;
        public MovieGuanItemView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        @Override
        public void load(final int position,final VideoData item) {
            Util.getInstense().loadImage(context,item.avatar,moviecontent_head);
            moviecontent_name.setText(item.nickname);
            // true picks guanzhu_pink, and false picks guanzhu_hui.
            if (((MovieContentAdapter)adapter).isGuan){
                moviecontent_guanzhu_img.setImageResource(R.mipmap.guanzhu_pink);
            }else {
                moviecontent_guanzhu_img.setImageResource(R.mipmap.guanzhu_hui);
            }
            // The tap only reports "guanzhu" with the item and does not flip isGuan, so the icon
            // stays the same until setGuan and a rebind.
            moviecontent_guanzhu_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MovieContentAdapter)adapter).getOnTriggerListenInView().getPositon(position,"guanzhu",item);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.moviecontent_guanzhu_item;
        }
    }
    public static class MovieMoreView extends AppRecyclerAdapter.ViewHolder<MovieMoreListData> {
        private static final String TAG="MovieMoreView:";
        @BoundView(R.id.content_more_recy)
        private RecyclerView content_more_recy;
        public MovieMoreView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        private MovieMoreViewAdapter movieMoreViewAdapter;
        @Override
        public void load(final int position, final MovieMoreListData item) {
            // Horizontal and not reversed, so the strip scrolls sideways starting from the first
            // entry.
            final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            content_more_recy.setLayoutManager(manager);
            // A new adapter on each bind means the nested list holds only this item's entries.
            movieMoreViewAdapter = new MovieMoreViewAdapter(context,((MovieContentAdapter)adapter).getOnTriggerListenInView());
            content_more_recy.setAdapter(movieMoreViewAdapter);
            movieMoreViewAdapter.addList(item.list);
        }

        @Override
        public int resourceId() {
            return R.layout.moviecontent_more_item;
        }
    }
    /**
     * Uses the more-videos layout and its RecyclerView id, but with a vertical manager and
     * MoviePingItemAdapter, so comments stack downward.
     */
    public static class MoviePingItemView extends ViewHolder<DanmuListData> {
        @BoundView(R.id.content_more_recy)
        private RecyclerView content_more_recy;
        public MoviePingItemView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        private MoviePingItemAdapter moviePingItemAdapter;
        @Override
        public void load(final int position, final DanmuListData item) {
            LinearLayoutManager manager=new LinearLayoutManager(context);
            content_more_recy.setLayoutManager(manager);
            // As in MovieMoreView, a new inner adapter per bind keeps a recycled row from showing
            // another item's comments.
            moviePingItemAdapter = new MoviePingItemAdapter(context,((MovieContentAdapter)adapter).getOnTriggerListenInView());
            content_more_recy.setAdapter(moviePingItemAdapter);
            moviePingItemAdapter.addList(item.list);
        }

        @Override
        public int resourceId() {
            return R.layout.moviecontent_more_item;
        }
    }
}
