/*
 * Shows the first-run guide and sends the user on when they finish it. onCreate inflates the
 * layout asynchronously, and onAsyLayoutInit then gives the GuideView its three page layouts and a
 * scroll listener that restyles a row of indicator dots. On the last page the dots are hidden and
 * the go button appears. Tapping the button records that the guide was seen, opens
 * NavigationActivity when a non-empty user id is stored and LoginActivity otherwise, and then
 * finishes.
 */
package com.daldato.ciyuanxiu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.view.GuideView;
import com.fenrilio.helper.bound.BoundView;

public class GuideActivity extends BaseActivity {

    @BoundView(R.id.identification_layout)
    private LinearLayout identification_layout;
    @BoundView(R.id.go_navigtion_click)
    private LinearLayout go_navigtion_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_guide);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        GuideView guide_view = (GuideView) findViewById(R.id.guide_guide_view);
        guide_view.setOnScrollSelectedListen(new OnScrollListenInGuideView());
        guide_view.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three);

        go_navigtion_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.prAccess.saveIsGuide(true);
                startVerifyActivity(App.prAccess.readUserId() != null && !App.prAccess.readUserId().equals("") ? NavigationActivity.class : LoginActivity.class);
                finish();
            }
        });
    }

    public class OnScrollListenInGuideView implements OnTriggerListenInView {

        @Override
        public void getPositon(int position, String
                type, Object object) {
            // The last page is the one whose index equals the dot count minus one, so the number
            // of dots must match the pages: with three dots, position 2 shows the button. That
            // test sits inside the loop, so on the last page the method returns before any dot is
            // restyled, and with no dots nothing happens.
            for (int i = 0; i < identification_layout.getChildCount(); i++) {
                if (position == (identification_layout.getChildCount() - 1)) {
                    go_navigtion_click.setVisibility(View.VISIBLE);
                    identification_layout.setVisibility(View.GONE);
                    return;
                } else {
                    go_navigtion_click.setVisibility(View.GONE);
                    identification_layout.setVisibility(View.VISIBLE);
                }
                if (i == position) {
                    identification_layout.getChildAt(i).setBackgroundResource(R.drawable.shape_zero_zise);
                } else {
                    identification_layout.getChildAt(i).setBackgroundResource(R.drawable.shape_zero_zise_line);
                }
            }
        }
    }
}
