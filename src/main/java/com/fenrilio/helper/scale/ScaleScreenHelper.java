/*
 * Converts design pixel values into screen pixels by multiplying by the factor it was built with.
 * It walks a view tree and scales sizes, margins, padding and text once per view. It also offers
 * the same conversion for values set from code.
 */
package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales design pixel values by the factor ScaleScreenHelperFactory worked out.
 */
public class ScaleScreenHelper {

    /**
     * Screen pixels per design pixel, fixed when the helper is built.
     */
    private final float factor;

    /** Views already scaled, so that no view is scaled twice. */
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    ScaleScreenHelper(float factor) {
        this.factor = factor;
    }

    /**
     * Scales the view and every view below it not scaled before: layout width and height,
     * margins, padding and text size. Returns the view passed in.
     */
    public View loadViewGroup(View view) {
        // add returns false for a view already scaled, which is then left as it is. Children are
        // still walked, so views added later under a scaled parent get scaled too.
        if (scaled.add(view)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // Only positive sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative and
                // pass through unchanged.
                if (lp.width > 0) {
                    lp.width = px(lp.width);
                }
                if (lp.height > 0) {
                    lp.height = px(lp.height);
                }
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.setMargins(px(mlp.leftMargin), px(mlp.topMargin), px(mlp.rightMargin), px(mlp.bottomMargin));
                }
                // The params are set again so the view lays itself out with the new values.
                view.setLayoutParams(lp);
            }
            view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()), px(view.getPaddingRight()), px(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // getTextSize is already in pixels, so the size is reset in pixels times the
                // factor, without px() rounding.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * factor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadViewGroup(group.getChildAt(i));
            }
        }
        return view;
    }

    /**
     * Rounds plainly, so unlike px() a small value can round to 0: with a factor of 0.4, 1 gives
     * 0.
     */
    public int getWidthHeight(int designPx) {
        return Math.round(designPx * factor);
    }

    public void loadViewMargin(View view, int left, int top, int right, int bottom) {
        // Takes design values and overwrites all four margins. The view must already have
        // MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(lp);
    }

    /** A value that is not 0 stays at least 1 px in size. */
    private int px(int designPx) {
        // For example, with a factor of 0.4, 3 gives round(1.2) = 1, and 1 gives round(0.4) = 0,
        // which signum turns back into 1; -1 becomes -1 the same way.
        int px = Math.round(designPx * factor);
        return px == 0 && designPx != 0 ? Integer.signum(designPx) : px;
    }
}
