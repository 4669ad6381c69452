/*
 * Draws a section header row from a SearchSubtileItem, putting backTitle in one text view and
 * subTitle in the other, inside the search_subtitle_item layout.
 */
package com.daldato.ciyuanxiu.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchSubtitleView extends AppRecyclerAdapter.ViewHolder<SearchSubtileItem> {
    @BoundView(R.id.search_subtitle_item_back)
    private TextView search_subtitle_item_back;
    @BoundView(R.id.search_subtitle_item_name)
    private TextView search_subtitle_item_name;

    public SearchSubtitleView(AppRecyclerAdapter adp, Context context, View itemView) {
        super(adp, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.search_subtitle_item;
    }

    @Override
    public void load(final int position, final SearchSubtileItem item) {
        search_subtitle_item_back.setText(item.backTitle);
        search_subtitle_item_name.setText(item.subTitle);
    }
}
