/*
 * Adapter for the followed list: it draws each SearchResultData row with an avatar, a name and a
 * visible delete area, and shows a NoDataItem placeholder when it is given one. Clicks on a row
 * body or on its delete area are forwarded to the OnTriggerListenInView passed in at construction.
 * Each forward carries the row's position, its item and the type "itemClick" or "deleteAtt", which
 * the activity uses to open or unfollow.
 */
package com.daldato.ciyuanxiu.myattention;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.SearchResultData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MyAttentionAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    /**
     * Public so the static holder, which has no reference to the outer adapter instance, can reach
     * the listener through its adapter field.
     */
    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public MyAttentionAdapter(Context context, OnTriggerListenInView onTriggerListenInView) {
        super(context);
        this.onTriggerListenInView = onTriggerListenInView;
        // Two item kinds are registered: data rows drawn by MyAttentionItemView, and the
        // empty-list placeholder drawn by NoDataView.
        addItemHolder(SearchResultData.class, MyAttentionItemView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);

    }

    private static class MyAttentionItemView extends ViewHolder<SearchResultData> {
        @BoundView(R.id.search_result_item_click)
        private LinearLayout search_result_item_click;
        @BoundView(R.id.search_result_delete_click)
        private LinearLayout search_result_delete_click;
        @BoundView(R.id.search_result_item_name)
        private TextView search_result_item_name;
        @BoundView(R.id.search_result_item_type)
        private TextView search_result_item_type;
        @BoundView(R.id.search_result_item_tag)
        private TextView search_result_item_tag;
        @BoundView(R.id.search_result_item_head)
        private RoundImageView search_result_item_head;

        public MyAttentionItemView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }


        /**
         * Called for each row; position and item are final so the two click listeners can pass
         * them to the listener when tapped.
         */
        @Override
        public void load(final int position, final SearchResultData item) {
            Util.getInstense().loadImage(context, item.avatar, search_result_item_head);
            search_result_delete_click.setVisibility(View.VISIBLE);
            search_result_item_name.setText(item.nickname);
            // The tag view is hidden and the delete area is made visible on every row.
            search_result_item_tag.setVisibility(View.GONE);
            search_result_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyAttentionAdapter) adapter).getOnTriggerListenInView().getPositon(position, "itemClick", item);
                }
            });
            search_result_delete_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyAttentionAdapter) adapter).getOnTriggerListenInView().getPositon(position,"deleteAtt",item);
                }
            });
        }

        @Override
        public int resourceId() {
            // Rows reuse the search_result_item layout, which holds the head, name, type, tag and
            // click views bound above.
            return R.layout.search_result_item;
        }
    }

}
