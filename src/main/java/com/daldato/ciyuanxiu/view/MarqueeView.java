/*
 * Scrolling ticker built on ViewFlipper: the caller supplies views, which are shown one at a time
 * with in and out animations taken from resources.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.daldato.ciyuanxiu.R;

import java.util.List;

/**
 * 原理：就是跑马灯利用了ViewFlipper原理（多个子view轮换）
 */
public class MarqueeView extends ViewFlipper {
    private Context mContext;
    private boolean isSetAnimDuration = false;
    /**
     * With three views, each one stays 2000 ms, so one full cycle takes six seconds.
     */
    private int interval = 2000;//每个跑马灯view轮换间隔时间数
    private int animDuration = 500;//每次轮換跑馬燈的輪換動畫時間

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Sets only the interval and the animations; startFlipping is called from setViews once
     * children are supplied.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        //轮换间隔
        setFlipInterval(interval);
        //进入动画
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);
        //退出动画
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(List<View> views) {
        // A null or empty list returns early and leaves any current views flipping.
        if (views == null || views.size() == 0) return;

        // Replaces earlier views instead of appending to them, so repeated calls do not grow the
        // set.
        removeAllViews();
        for (int i  = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        startFlipping();
    }
}
