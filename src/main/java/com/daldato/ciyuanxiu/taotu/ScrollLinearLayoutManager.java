/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and whose smooth scrolling
 * runs at an adjustable speed. smoothScrollToPosition builds a scroller that reads
 * MILLISECONDS_PER_INCH each time it computes its per-pixel time. setSpeedSlow and setSpeedFast
 * change that field for later scrolls.
 */
package com.daldato.ciyuanxiu.taotu;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    //调节单位像素滑动速度
    private float MILLISECONDS_PER_INCH = 0.03f;

    private boolean isScrollEnabled = true;
    private Context contxt;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
        contxt = context;
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base class must allow scrolling; when the flag is false,
        // RecyclerView does not let the user drag the list vertically.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Leaves the direction to the layout manager, so the scroller knows which way the
                // target lies.
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滑动一个pixel需要多少毫秒
                return MILLISECONDS_PER_INCH / displayMetrics.density * 300;
            }
        };

        // A new scroller is built for each call, so a speed change takes effect from the next
        // scroll.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Scaling by density cancels the division in calculateSpeedPerPixel: density * 0.3 / density *
     * 300 gives 90 ms per pixel on any screen.
     */
    public void setSpeedSlow() {
        MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.3f;
    }

    /**
     * Same form with 0.03, giving 9 ms per pixel; the starting value of 0.03 is not scaled, so on
     * a density 3 screen it gives 0.03 / 3 * 300 = 3 ms.
     */
    public void setSpeedFast() {
        MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.03f;
    }
}
