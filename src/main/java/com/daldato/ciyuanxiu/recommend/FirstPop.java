/*
 * Three-step guide popup laid over the screen, where each tap on the overlay advances a counter.
 * The first two taps swap in new hint text, and the third saves "true" as the first-load flag
 * through App.prAccess and dismisses the popup.
 */
package com.daldato.ciyuanxiu.recommend;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BasePopup;
import com.fenrilio.helper.bound.BoundView;

public class FirstPop extends BasePopup {

    @BoundView(R.id.first_click)
    private RelativeLayout first_click;
    @BoundView(R.id.first_text)
    private TextView first_text;
    private int tapCount = 0;

    public FirstPop(Context context) {
        super(context, R.layout.pop_first_layout);

        first_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapCount starts at 0, so the first tap shows the second hint in place of the
                // layout's initial text.
                if (tapCount == 0) {
                    first_text.setText("向左滑动可以进入当前模特的主页哦");
                }
                if (tapCount == 1) {
                    first_text.setText("点击右上角的关闭推荐按钮,可以关闭推荐页面");
                }
                // The flag is saved before dismissing so the guide can be skipped on later loads.
                if (tapCount == 2) {
                    App.prAccess.saveFirstLoad("true");
                    dismiss();
                }
                tapCount++;
            }
        });
    }
}
