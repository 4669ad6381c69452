/*
 * Clips its own drawing to a rounded rectangle that is rebuilt from the current size on every
 * draw, before the drawable is painted.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Clips whatever drawable it shows: square views (avatars) to a circle, others to rounded corners.
 */
public class RoundImageView extends ImageView {
    protected boolean circle;
    /**
     * The helper's scaled value for 10, computed once when the view is built.
     */
    private final float cornerRadius = ScaleScreenHelperFactory.getInstance().getWidthHeight(10);
    private final Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // For example, 100×100 gives radius 50, a full circle. 200×100 with circle set gives
        // radius 50, a pill shape. 200×100 without it uses cornerRadius.
        float radius = circle || w == h ? Math.min(w, h) / 2f : cornerRadius;
        // One path is reused across draws and reset each time, so old outlines do not add up.
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
