/*
 * Opens a dialog in the transparent style and scales its content after each layout resource is
 * set.
 */
package com.daldato.ciyuanxiu.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Full-screen transparent dialog; the layouts draw their own dimmed background.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Scaling runs on the inflated content, so a layout set any other way than through this
        // override is left unscaled.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) findViewById(android.R.id.content));
        // Comes after setContentView so the window fills the screen whatever size the style would
        // give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
