/*
 * Inflates the layout with no parent, scales it, and hands it to PopupWindow as a content view
 * that fills the screen.
 */
package com.daldato.ciyuanxiu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Popup over a scaled layout, full size and without a background of its own by default. The
 * subclass's @BoundView fields are bound here, so they can be used right after super().
 */
public class BasePopup extends PopupWindow {

    public BasePopup(Context context, int layoutRes) {
        super(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(layoutRes, null)),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run after super(), which has already installed the content view that the binding
        // searches.
        BoundViewHelper.boundView(this, getContentView());
    }
}
