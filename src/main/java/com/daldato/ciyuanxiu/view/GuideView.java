/*
 * Guide pager that reports each newly selected page index to a listener, with the tag "guide" and
 * an empty extra string.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.fenrilio.helper.pager.Guide;

public class GuideView extends Guide {

    private OnTriggerListenInView onTriggerListenInView;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The listener is used without a null check, so setOnScrollSelectedListen has to be called
        // before the first page change.
        onTriggerListenInView.getPositon(position, "guide", "");
    }

    public void setOnScrollSelectedListen(OnTriggerListenInView onTriggerListenInView) {
        this.onTriggerListenInView = onTriggerListenInView;
    }
}
