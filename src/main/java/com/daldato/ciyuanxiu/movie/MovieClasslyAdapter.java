/*
 * Feeds category items to MovieClassLyItemView and carries the listener and selected index that
 * those views read through their adapter reference.
 */
package com.daldato.ciyuanxiu.movie;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class MovieClasslyAdapter extends AppRecyclerAdapter {
    public OnTriggerListenInView onTriggerListenInView;
    /**
     * Position of the highlighted tab, set by the constructor.
     */
    public int index;
    public MovieClasslyAdapter(Object activity, OnTriggerListenInView onTriggerListenInView,int index){
        super(activity);
        this.index=index;
        this.onTriggerListenInView=onTriggerListenInView;
        addItemHolder(PhotoClasslyData.class,MovieClassLyItemView.class);
    }
}
