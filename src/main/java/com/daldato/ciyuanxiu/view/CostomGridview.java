/*
 * A GridView that lays out every row at full height and ignores move gestures, so it can sit
 * inside a scrolling parent and show all items without scrolling itself.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CostomGridview extends GridView {
    public CostomGridview(Context context) {
        super(context);
    }

    public CostomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostomGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so MAX_VALUE shifted right by 2 is the
        // largest size it can hold. AT_MOST with that size lets the grid measure all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    /**
     * 处理滑动访冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are reported as handled without reaching the grid, so it never scrolls
        // itself. Down and up events still reach it, so item taps work.
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;//消费事件
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }
}
