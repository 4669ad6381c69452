/*
 * Renders the category row as a nested three-column RecyclerView. On each bind its
 * MovieClasslyAdapter is rebuilt with the parent's listener and index, then given this item's
 * categories.
 */
package com.daldato.ciyuanxiu.movie;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;

public class MovieClasslyView extends AppRecyclerAdapter.ViewHolder<MovieClasslyItem> {


    @BoundView(R.id.movie_class_recy)
    private RecyclerView movie_class_recy;
    private ArrayList<PhotoClasslyData> photoClasslyDatas=new ArrayList<>();
    public MovieClasslyView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }
    private MovieClasslyAdapter movieClasslyAdapter;
    @Override
    public void load(final int position,final MovieClasslyItem item) {
        // Three tabs per line, so seven categories give rows of three, three and one.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        movie_class_recy.setLayoutManager(manager);
        // Rebuilding here is how a new index from MovieFragmentAdapter.setIndex reaches the tabs
        // once this row is bound again.
        movieClasslyAdapter = new MovieClasslyAdapter(context,((MovieFragmentAdapter)adapter).getOnTriggerListenInView(),((MovieFragmentAdapter)adapter).index);
        movie_class_recy.setAdapter(movieClasslyAdapter);
        // Holds the item's own list, not a copy.
        photoClasslyDatas=item.photoClasslyDatas;
        movieClasslyAdapter.addList(photoClasslyDatas);
    }
    @Override
    public int resourceId() {
        return R.layout.movie_classly_item;
    }
}
