/*
 * A popup that shows a given description and closes when its click layout is tapped.
 */
package com.daldato.ciyuanxiu.taotu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.bound.BoundView;

public class WaterMarkPop extends BasePopup {
    @BoundView(R.id.pic_despect)
    private TextView pic_despect;
    @BoundView(R.id.pop_wartermark_click)
    private LinearLayout pop_wartermark_click;

    public WaterMarkPop(Context context, final String despext) {
        super(context, R.layout.pop_watermark_layout);
        // The bound views are used right after super returns, and the empty-string prefix turns a
        // null description into the text "null".
        pic_despect.setText("" + despext);
        pop_wartermark_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
