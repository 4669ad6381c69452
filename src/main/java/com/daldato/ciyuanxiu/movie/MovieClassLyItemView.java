/*
 * Binds one category tab in the category grid. It shows the tab's title and shows the underline
 * bar only on the tab whose position equals the adapter's index. Tapping the title sends "classly"
 * with the position and item.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MovieClassLyItemView extends AppRecyclerAdapter.ViewHolder<PhotoClasslyData> {
    @BoundView(R.id.movie_classly_click)
    private TextView movie_classly_click;
    @BoundView(R.id.movie_classly_bar)
    private TextView movie_classly_bar;
    public MovieClassLyItemView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }
    @Override
    public void load(final int position,final PhotoClasslyData item) {
        movie_classly_click.setText(item.title);
        // index is fixed when MovieClasslyAdapter is built, so the bar moves only when a new
        // adapter is built with another index; with index 2, only the third tab shows it.
        if (((MovieClasslyAdapter)adapter).index==position){
            movie_classly_bar.setVisibility(View.VISIBLE);
        }else {
            movie_classly_bar.setVisibility(View.GONE);
        }
        movie_classly_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovieClasslyAdapter)adapter).onTriggerListenInView.getPositon(position,"classly",item);
            }
        });
    }
    @Override
    public int resourceId() {
        return R.layout.movie_classlydata_item;
    }
}
