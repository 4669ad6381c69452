/*
 * Turns taps and horizontal flings into string events for one listener, through a GestureDetector
 * that is fed only once a listener is set. Without a listener, touches take ImageView's normal
 * path. The show flag and the listener identity are static, so every instance in the process reads
 * and flips the same values.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;

/**
 * Picture page. A tap toggles the screen's overlays ("click" with 1 show / 0 hide; overlays start
 * shown, and the state is shared by the pages of one listener). A horizontal fling the pager leaves to the page
 * (it does so when blocked, or at an end it cannot move past) sends "toRight" for the next page, "toLeft" for the
 * previous one.
 */
public class MyImageView extends ImageView {
    /**
     * Flipped on each tap and reset to true only when a listener with a new identity is set.
     */
    private static boolean isShow = true;
    /**
     * identityHashCode of the most recent listener, compared on every set to spot a new one. It is
     * 0 before any listener is set.
     */
    private static int owner;
    private OnTriggerListenInView onTriggerListenInView;
    private GestureDetector gestureDetector;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking the gesture. Without it no
                // tap or fling would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                isShow = !isShow;
                onTriggerListenInView.getPositon(0, "click", isShow ? 1 : 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count. For example, velocityX -1200 and velocityY
                // 300 is a leftward swipe and sends toRight. A mostly vertical fling sends nothing
                // but is still consumed.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    onTriggerListenInView.getPositon(0, velocityX < 0 ? "toRight" : "toLeft", null);
                }
                return true;
            }
        });
    }

    public void setOnTriggerListenInView(OnTriggerListenInView onTriggerListenInView) {
        this.onTriggerListenInView = onTriggerListenInView;
        if (System.identityHashCode(onTriggerListenInView) != owner) {
            owner = System.identityHashCode(onTriggerListenInView);
            isShow = true;
        }
    }

    /** Scrollable the way the pager (page, then pager) cannot move, so the pager leaves such a fling here. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // With no parent the view reports that it cannot scroll. For example, on the pager's last
        // page the pager cannot scroll in direction 1, so this returns true.
        return getParent() != null && !((View) getParent().getParent()).canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a listener is set the detector receives every event, and because onDown returns
        // true, every gesture is consumed here.
        return onTriggerListenInView == null ? super.onTouchEvent(event) : gestureDetector.onTouchEvent(event);
    }
}
