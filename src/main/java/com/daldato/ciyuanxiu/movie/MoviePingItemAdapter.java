/*
 * Lists RecommendData.DanmuData entries as rows showing an avatar, a nickname, a time and the
 * content text. The adapter keeps a listener reachable through its getter and maps DanmuData to
 * MoviewPingItemView. The holder sets no click handlers, so these rows never call that listener.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.RecommendData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MoviePingItemAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public MoviePingItemAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(RecommendData.DanmuData.class, MoviewPingItemView.class);
    }

    public static class MoviewPingItemView extends ViewHolder<RecommendData.DanmuData>{

        @BoundView(R.id.movie_ping_item_head)
        private RoundImageView movie_ping_item_head;
        @BoundView(R.id.movie_ping_item_name)
        private TextView movie_ping_item_name;
        @BoundView(R.id.movie_ping_item_time)
        private TextView movie_ping_item_time;
        @BoundView(R.id.movie_ping_item_content)
        private TextView movie_ping_item_content;

        public MoviewPingItemView(AppRecyclerAdapter adapter, Context context, View rootView) {
            super(adapter, context, rootView);
        }

        @Override
        public void load(int position, RecommendData.DanmuData data) {
            // There is no try block here, unlike the other holders, so an exception thrown while
            // binding is not caught inside this method. The avatar goes through Util.loadImage
            // into the round image view, and the three texts come straight from the data fields.
            Util.getInstense().loadImage(context,data.avatar, movie_ping_item_head);
            movie_ping_item_name.setText(data.nickname);
            movie_ping_item_time.setText(data.timer);
            movie_ping_item_content.setText(data.content);
        }

        @Override
        public int resourceId() {
            return R.layout.movie_ping_item_view;
        }
    }
}
