/*
 * Maps each row model class to its view holder, so the activity fills one list with headers, tag
 * rows, result rows, suggestion rows and an empty marker just by adding items of those classes.
 * The listener given at construction is read by the holders through getOnTriggerListenInView,
 * which is how a tap leaves the list: suggestion rows report "hot" and result rows "searchResult",
 * each with the row's position and item.
 */
package com.daldato.ciyuanxiu.search;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.SearchHotData;
import com.daldato.ciyuanxiu.model.SearchResultData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    /**
     * Holders are static classes, so they reach the listener through this getter on their adapter
     * cast to SearchAdapter.
     */
    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public SearchAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(SearchSubtileItem.class, SearchSubtitleView.class);
        addItemHolder(SearchTagItem.class, SearchTagView.class);
        addItemHolder(SearchResultData.class, SearchResultView.class);
        addItemHolder(SearchHotData.class, SearchHotView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }

    /**
     * Draws one suggestion row: the name, plus a separator line above it except at position 0.
     */
    public static class SearchHotView extends ViewHolder<SearchHotData> {

        @BoundView(R.id.search_hot_item_tex)
        private TextView search_hot_item_tex;
        @BoundView(R.id.search_hot_item_line)
        private TextView search_hot_item_line;
        @BoundView(R.id.search_hot_item_click)
        private LinearLayout search_hot_item_click;

        public SearchHotView(AppRecyclerAdapter adp, Context context, View itemView) {
            super(adp, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.search_hot_item;
        }

        @Override
        public void load(final int position, final SearchHotData item) {
            // Position 0 hides the line so the first suggestion has no separator; any later row
            // shows it, which also resets recycled views.
            if (position == 0) {
                search_hot_item_line.setVisibility(View.GONE);
            } else {
                search_hot_item_line.setVisibility(View.VISIBLE);
            }
            search_hot_item_tex.setText(item.nickname);
            // The captured position and item are what OnClickInSearch receives under "hot".
            search_hot_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchAdapter) adapter).getOnTriggerListenInView().getPositon(position, "hot", item);
                }
            });
        }
    }

    /**
     * Draws one full result, with two layouts in one view chosen by fenlei.
     */
    public static class SearchResultView extends ViewHolder<SearchResultData> {
        @BoundView(R.id.search_result_item_head)
        private RoundImageView search_result_item_head;
        @BoundView(R.id.search_result_item_name)
        private TextView search_result_item_name;
        @BoundView(R.id.search_result_item_type)
        private TextView search_result_item_type;
        @BoundView(R.id.search_result_item_tag)
        private TextView search_result_item_tag;
        @BoundView(R.id.search_result_delete_click)
        private LinearLayout search_result_delete_click;
        @BoundView(R.id.search_result_item_click)
        private LinearLayout search_result_item_click;
        @BoundView(R.id.search_result_item_line2)
        private TextView search_result_item_line;

        public SearchResultView(AppRecyclerAdapter adp, Context context, View itemView) {
            super(adp, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.search_result_item;
        }

        @Override
        public void load(final int position, final SearchResultData item) {
            // fenlei "专辑" switches every field to the album values: title, picurl, type and
            // subscription text; any other value shows nickname, avatar, isModel and the follow,
            // photo-set and video counts. For example an album with costCount 5 and id 12 reads
            // "被订阅5次|12期".
            boolean isAlbum = item.fenlei.equals("专辑");
            // The delete control is hidden on every bind.
            search_result_delete_click.setVisibility(View.GONE);
            search_result_item_name.setText(isAlbum ? item.title : item.nickname);
            Util.getInstense().loadImage(context, isAlbum ? item.picurl : item.avatar, search_result_item_head);
            search_result_item_type.setText(isAlbum ? item.type : item.isModel);
            search_result_item_tag.setText(isAlbum ? ("被订阅" + item.costCount + "次|" + item.id + "期") : ("被关注" + item.guanzhu + "次|" + item.piccount + "套套图|" + item.videocount + "段视频"));
            search_result_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchAdapter) adapter).getOnTriggerListenInView().getPositon(position, "searchResult", item);
                }
            });
        }
    }
}
