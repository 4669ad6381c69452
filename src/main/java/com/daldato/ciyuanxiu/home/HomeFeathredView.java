/*
 * Binds the featured row of the home list by filling a two-column custom grid with a new
 * HomeFeathredAdapter over the row's list, passing along the click listener held by the enclosing
 * HomeFragmentAdapter.
 */
package com.daldato.ciyuanxiu.home;

import android.content.Context;
import android.view.View;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.view.CostomGridview;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class HomeFeathredView extends AppRecyclerAdapter.ViewHolder<HomeFeathredItem>{

    private HomeFeathredAdapter homeFeathredAdapter;
    @BoundView(R.id.home_featured_grid)
    private CostomGridview home_featured_grid;
    public HomeFeathredView(AppRecyclerAdapter adapter, Context context, View view) {
        super(adapter, context, view);
    }

    @Override
    public int resourceId() {
        return R.layout.home_feathred_item;
    }

    @Override
    public void load(int position, HomeFeathredItem data) {
        home_featured_grid.setNumColumns(2);
        // A fresh adapter is built on each bind, and the cast requires this holder to be hosted by
        // a HomeFragmentAdapter.
        homeFeathredAdapter=new HomeFeathredAdapter(context,((HomeFragmentAdapter)adapter).onTriggerListenInView,data.list);
        home_featured_grid.setAdapter(homeFeathredAdapter);
    }
}
