/*
 * Binds one category tab. It shows the category title, and when the position equals
 * PhotoRecyAdapter.index it shows the underline bar with dark text; other positions get an
 * invisible bar and grey text. A click records the tab's measured width in the item data and
 * reports the position with the action "classly" to the adapter's listener. PhotoActivity uses
 * that report to switch the ViewPager page.
 */
package com.daldato.ciyuanxiu.photo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class PhotoClasslyView extends AppRecyclerAdapter.ViewHolder<PhotoClasslyData> {

    private static final String TAG = "PhotoClasslyView:";
    @BoundView(R.id.photo_classly_tex)
    private TextView photo_classly_tex;
    @BoundView(R.id.photo_classly_bar)
    private TextView photo_classly_bar;
    @BoundView(R.id.photo_classly_click)
    private LinearLayout photo_classly_click;

    public PhotoClasslyView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.photo_classly_item;
    }

    @Override
    public void load(final int position, final PhotoClasslyData data) {
        photo_classly_tex.setText(data.title);
        // The cast requires this holder to be used only inside a PhotoRecyAdapter, whose index
        // field marks the selected tab.
        if (((PhotoRecyAdapter)adapter).index==position){
            // The click area's width is known only after layout, so the bar is sized in the first
            // layout callback, which then removes itself.
            photo_classly_click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    photo_classly_click.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    photo_classly_bar.setWidth(photo_classly_click.getWidth());
                }
            });
            photo_classly_bar.setVisibility(View.VISIBLE);
            photo_classly_tex.setTextColor(ContextCompat.getColor(context,R.color.colorGray_33));
        }else {
            // INVISIBLE rather than GONE keeps the bar's space, so selected and unselected tabs
            // keep the same height.
            photo_classly_bar.setVisibility(View.INVISIBLE);
            photo_classly_tex.setTextColor(ContextCompat.getColor(context,R.color.colorGray_99));
        }
        photo_classly_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The width is read at click time, after layout, so it is the real measured width
                // rather than 0.
                data.itemWidth=photo_classly_click.getWidth();
                ((PhotoRecyAdapter)adapter).onTriggerListenInView.getPositon(position,"classly",data);
            }
        });
    }
}
