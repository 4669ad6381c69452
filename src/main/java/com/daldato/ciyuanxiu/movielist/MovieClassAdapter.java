/*
 * Shows PhotoClasslyData category tabs and marks the row whose position equals the public index
 * field with a visible bar. The owner changes the selection by calling setIndex and then
 * refreshing the adapter, and each holder compares against index when it is bound. Tapping a tab
 * reports action "classly" with the category id.
 */
package com.daldato.ciyuanxiu.movielist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieClassAdapter extends AppRecyclerAdapter {

    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * index starts at 0, so the first row shows the bar until it is changed. Its range is not
     * checked: for example, index 5 with three rows highlights no row.
     */
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public MovieClassAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(PhotoClasslyData.class, MovieClassView.class);
    }

    public static class MovieClassView extends ViewHolder<PhotoClasslyData>{

        @BoundView(R.id.movie_classly_click)
        private TextView movie_classly_click;
        @BoundView(R.id.movie_classly_bar)
        private TextView movie_classly_bar;


        public MovieClassView(AppRecyclerAdapter adapter, Context context, View rootView) {
            super(adapter, context, rootView);
        }

        @Override
        public void load(int position, final PhotoClasslyData data) {

            movie_classly_click.setText(data.title);
            // This comparison only happens at bind time. A new index takes effect only after the
            // rows are bound again, which the activity triggers with notifyDataSetChanged.
            if(((MovieClassAdapter)adapter).index == position){
                movie_classly_bar.setVisibility(View.VISIBLE);
            }else{
                movie_classly_bar.setVisibility(View.GONE);
            }
            // The payload is data.id, while the position is passed as the first argument; the
            // activity relies on the position.
            movie_classly_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieClassAdapter)adapter).getOnTriggerListenInView().getPositon(position,"classly",data.id);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.movie_classlydata_item;
        }
    }
}
