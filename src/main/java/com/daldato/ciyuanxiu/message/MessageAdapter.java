/*
 * Feeds a recycler list in which each data class is mapped to its view holder at construction:
 * MessageData to a message row, NoDataItem to the shared placeholder. Rows call back into the
 * listener held by the adapter, so the screen that owns the adapter handles the taps.
 */
package com.daldato.ciyuanxiu.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.MessageData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * Message rows (the title greyed once read) and the empty-list placeholder; a row tap reaches the listener as "item".
 */
public class MessageAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    /**
     * The static row holder reads the listener through its adapter reference, since it cannot
     * reach this instance's field directly.
     */
    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public MessageAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        // Items of any class other than these two have no holder registered here.
        addItemHolder(MessageData.class, MessageItemView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }

    private static class MessageItemView extends ViewHolder<MessageData> {
        @BoundView(R.id.sysmsg_item_click)
        private LinearLayout sysmsg_item_click;
        @BoundView(R.id.sysmsg_item_title_tex)
        private TextView sysmsg_item_title_tex;
        @BoundView(R.id.sysmsg_item_time_tex)
        private TextView sysmsg_item_time_tex;

        public MessageItemView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public void load(final int position, final MessageData item) {
            sysmsg_item_title_tex.setText(item.title);
            sysmsg_item_time_tex.setText(item.timer);
            // Uses colorGray_99 only when isRead is exactly 1, and colorGray_33 for any other
            // value, including a missing field read as 0.
            sysmsg_item_title_tex.setTextColor(ContextCompat.getColor(context, item.isRead == 1 ? R.color.colorGray_99 : R.color.colorGray_33));
            // A new listener replaces the old one on every bind, so a recycled row reports its
            // current position and item.
            sysmsg_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MessageAdapter) adapter).getOnTriggerListenInView().getPositon(position, "item", item);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.activity_sysmsg_item;
        }
    }
}
