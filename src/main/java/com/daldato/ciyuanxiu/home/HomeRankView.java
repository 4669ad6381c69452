/*
 * Binds the rank row of the home list: avatars and titles of the first three RankData entries,
 * plus click handlers that report a "rank" event through the HomeFragmentAdapter's listener. Each
 * handler passes the row position and a fixed integer payload chosen per view.
 */
package com.daldato.ciyuanxiu.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.CircleImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class HomeRankView extends AppRecyclerAdapter.ViewHolder<HomeRankItem> {

    @BoundView(R.id.home_rank_first)
    private CircleImageView home_rank_first; //第一位
    @BoundView(R.id.home_rank_first_name)
    private TextView home_rank_first_name;
    @BoundView(R.id.home_rank_second)
    private CircleImageView home_rank_second; //第二位
    @BoundView(R.id.home_rank_second_name)
    private TextView home_rank_second_name;
    @BoundView(R.id.home_rank_third)
    private CircleImageView home_rank_third; //第三位
    @BoundView(R.id.home_rank_third_name)
    private TextView home_rank_third_name;
    @BoundView(R.id.home_homerank_click)
    private TextView home_homerank_click;

    public HomeRankView(AppRecyclerAdapter adapter, Context context, View view) {
        super(adapter, context, view);
    }

    @Override
    public int resourceId() {
        return R.layout.home_rank_item;
    }

    @Override
    public void load(final int position, HomeRankItem item) {
        // Indexes 0 to 2 are read directly, so item.list needs at least three entries or binding
        // throws IndexOutOfBoundsException; entry 0 fills the first slot, 1 the second and 2 the
        // third.
        Util.getInstense().loadImage(context,item.list.get(0).avatar,home_rank_first);
        Util.getInstense().loadImage(context,item.list.get(1).avatar,home_rank_second);
        Util.getInstense().loadImage(context,item.list.get(2).avatar,home_rank_third);

        home_rank_first_name.setText(item.list.get(0).title);
        home_rank_second_name.setText(item.list.get(1).title);
        home_rank_third_name.setText(item.list.get(2).title);

        // Listeners are reset on each bind, and the final position parameter is captured so each
        // click reports the row this holder was last bound to.
        home_homerank_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(position,"rank",1);
            }
        });
        // The avatar handlers send 5 for the first slot, 4 for the second and 1 for the third, the
        // same value the header text sends.
        home_rank_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(position,"rank",5);
            }
        });
        home_rank_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(position,"rank",4);
            }
        });
        home_rank_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragmentAdapter)adapter).onTriggerListenInView.getPositon(position,"rank",1);
            }
        });
    }
}
