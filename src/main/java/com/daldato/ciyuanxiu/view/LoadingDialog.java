/*
 * Modal loading indicator that plays an animated GIF while it is visible; tapping outside does not
 * close it.
 */
package com.daldato.ciyuanxiu.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class LoadingDialog extends Dialog {
    private ImageView imageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
        Log.d("dh", "loadingDialog Context");
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        imageView = findViewById(R.id.loading_iv);
        // Runs after setContentView, so the decor view already holds the layout when it is scaled
        // and bound.
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF load starts each time the dialog starts and is cleared in dismiss before the
        // window goes, so no load keeps targeting a hidden view.
        Glide.with(getContext()).load(R.drawable.load_gray).asGif().into(imageView);
    }

    @Override
    public void dismiss() {
        Glide.clear(imageView);
        super.dismiss();
    }
}
