/*
 * Draws the ranking list rows. RankData entries map to RankListView and a NoDataItem maps to
 * NoDataView, which RankActivity adds when there are no rows. The first three positions use a
 * highlighted block with a background colour and frame image for each place, and later positions
 * use a compact row with a "NO." number. Either row sends "rank" with the entry's sessionId to the
 * owner's listener, which opens that entry's home screen.
 */
package com.daldato.ciyuanxiu.rank;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.RankData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class RankListAdapter extends AppRecyclerAdapter {

    private OnTriggerListenInView onTriggerListenInView;

    public RankListAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(RankData.class, RankListView.class);
        // Without this mapping, the placeholder added for an empty response would have no view
        // type.
        addItemHolder(NoDataItem.class, NoDataView.class);
    }

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * Both row styles live in one layout, and load shows one and hides the other.
     */
    public static class RankListView extends AppRecyclerAdapter.ViewHolder<RankData> {
        @BoundView(R.id.rank_con_b)
        private LinearLayout rank_con_b;
        @BoundView(R.id.rank_list_item_head)
        private RoundImageView rank_list_item_head;
        @BoundView(R.id.rank_list_item_kuang)
        private ImageView rank_list_item_kuang;
        @BoundView(R.id.rank_list_item_name)
        private TextView rank_list_item_name;
        @BoundView(R.id.rank_list_item_click)
        private RelativeLayout rank_list_item_click;

        @BoundView(R.id.rank_list_item_num_s)
        private TextView rank_list_item_num_s;
        @BoundView(R.id.rank_list_item_head_s)
        private RoundImageView rank_list_item_head_s;
        @BoundView(R.id.rank_list_item_name_s)
        private TextView rank_list_item_name_s;
        @BoundView(R.id.rank_list_item_click_s)
        private LinearLayout rank_list_item_click_s;


        public RankListView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final RankData data) {


            // Visibility is set in both branches because a recycled holder may have shown the
            // other style. Without this, a holder moved from position 1 to position 7 would show
            // both blocks.
            if (position < 3) {
                rank_list_item_click_s.setVisibility(View.GONE);
                rank_con_b.setVisibility(View.VISIBLE);

                // The cases cover every position below 3, so a recycled holder always gets a fresh
                // background and frame.
                switch (position) {
                    case 0:
                        rank_con_b.setBackgroundResource(R.color.rank_first);
                        break;
                    case 1:
                        rank_con_b.setBackgroundResource(R.color.rank_second);
                        break;
                    case 2:
                        rank_con_b.setBackgroundResource(R.color.rank_thred);
                        break;
                }

                // Only the large avatar, name and frame are filled here; the compact-row views
                // keep old values but stay hidden.
                Util.getInstense().loadImage(context, data.avatar, rank_list_item_head);
                switch (position) {
                    case 0:
                        rank_list_item_kuang.setImageResource(R.mipmap.first);
                        break;
                    case 1:
                        rank_list_item_kuang.setImageResource(R.mipmap.second);
                        break;
                    case 2:
                        rank_list_item_kuang.setImageResource(R.mipmap.third);
                        break;
                }
                rank_list_item_name.setText(data.nickname);
                // Sends the entry's sessionId, which RankActivity passes on as the modelId extra.
                rank_list_item_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RankListAdapter) adapter).getOnTriggerListenInView().getPositon(position, "rank", data.sessionId);
                    }
                });
            } else {
                rank_list_item_click_s.setVisibility(View.VISIBLE);
                rank_con_b.setVisibility(View.GONE);
                Util.getInstense().loadImage(context, data.avatar, rank_list_item_head_s);
                // The shown number is one-based: position 3 reads "NO.4" and position 9 reads
                // "NO.10".
                rank_list_item_num_s.setText("NO." + (position + 1));
                rank_list_item_name_s.setText(data.nickname);
                rank_list_item_click_s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RankListAdapter) adapter).getOnTriggerListenInView().getPositon(position, "rank", data.sessionId);
                    }
                });
            }
        }

        @Override
        public int resourceId() {
            return R.layout.rank_list_item;
        }
    }
}
