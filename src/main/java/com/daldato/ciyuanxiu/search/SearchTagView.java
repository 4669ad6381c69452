/*
 * Recycler row holder that lays out a SearchTagItem's tags in a four-column grid, building a new
 * SearchTagAdapter on each bind from the item's list, the item's type and the listener held by the
 * owning adapter.
 */
package com.daldato.ciyuanxiu.search;

import android.content.Context;
import android.view.View;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.view.CostomGridview;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchTagView extends AppRecyclerAdapter.ViewHolder<SearchTagItem>{

    @BoundView(R.id.search_tag_gv)
    private CostomGridview search_tag_gv;

    private SearchTagAdapter searchTagAdapter;

    public SearchTagView(AppRecyclerAdapter adapter, Context context, View view) {
        super(adapter, context, view);
    }

    @Override
    public void load(int position, SearchTagItem bean) {

    search_tag_gv.setNumColumns(4);

        // The cast requires the owning adapter to be a SearchAdapter. The grid adapter is rebuilt
        // on each load, so a recycled row shows the new item's tags.
        searchTagAdapter = new SearchTagAdapter(context,((SearchAdapter)adapter).getOnTriggerListenInView(),bean.tagList,bean.tagType);

        search_tag_gv.setAdapter(searchTagAdapter);

    }

    @Override
    public int resourceId() {
        return R.layout.search_tag_item;
    }
}
