/*
 * Drives the home screen list by mapping each row data class to the holder that renders it: top,
 * rank, featured and a no-data row. Its public listener is the one callback that these holders
 * reach through a cast.
 */
package com.daldato.ciyuanxiu.home;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class HomeFragmentAdapter extends AppRecyclerAdapter {
    public OnTriggerListenInView onTriggerListenInView;
    public HomeFragmentAdapter(Object list,OnTriggerListenInView onTriggerListenInView) {
        super(list);
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(HomeTopItem.class,HomeTopView.class);
        addItemHolder(HomeRankItem.class,HomeRankView.class);
        addItemHolder(HomeFeathredItem.class,HomeFeathredView.class);
        addItemHolder(NoDataItem.class,NoDataView.class);
    }
}
