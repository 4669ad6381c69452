/*
 * Always clips to a circle, even when the view is not square, by setting RoundImageView's circle
 * flag.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle = true;
    }
}
