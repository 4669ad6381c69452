/*
 * Draws the ranking tabs: each PhotoClasslyData becomes a title with an underline bar, and the tab
 * whose id equals index is shown as selected. Taps go to the owner's OnTriggerListenInView as
 * "classly" with the tapped data. The owner decides whether to reload and calls setIndex.
 */
package com.daldato.ciyuanxiu.rank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class RankClasslyAdapter extends AppRecyclerAdapter {

    private OnTriggerListenInView onTriggerListenInView;
    /**
     * Holds a tab id, not a position, and is compared against data.id.
     */
    public int index = 0;

    public RankClasslyAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
        super(owner);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(PhotoClasslyData.class, RankClasslyView.class);
    }

    public static class RankClasslyView extends AppRecyclerAdapter.ViewHolder<PhotoClasslyData> {
        @BoundView(R.id.photo_classly_tex)
        private TextView photo_classly_tex;
        @BoundView(R.id.photo_classly_bar)
        private TextView photo_classly_bar;
        @BoundView(R.id.photo_classly_click)
        private LinearLayout photo_classly_click;

        public RankClasslyView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final PhotoClasslyData data) {
            photo_classly_tex.setText(data.title);

            // Keeps the underline bar as wide as the clickable tab area by copying its width after
            // each layout pass, because the width is not known yet while binding.
            photo_classly_click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    photo_classly_bar.setWidth(photo_classly_click.getWidth());
                }
            });

            if (((RankClasslyAdapter) adapter).index == data.id) {
                photo_classly_bar.setVisibility(View.VISIBLE);
                photo_classly_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_33));
            } else {
                // INVISIBLE rather than GONE keeps the bar's space, so selected and unselected
                // tabs stay the same height.
                photo_classly_bar.setVisibility(View.INVISIBLE);
                photo_classly_tex.setTextColor(ContextCompat.getColor(context, R.color.colorGray_99));
            }

            // The holder is static, so it reaches the listener through the adapter cast and
            // getOnTriggerListenInView.
            photo_classly_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RankClasslyAdapter) adapter).getOnTriggerListenInView().getPositon(position, "classly", data);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.photo_classly_item;
        }
    }

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    /**
     * Only stores the value; callers must call notifyDataSetChanged to redraw tabs already shown.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
