/*
 * Adapter for the category tab strip. It maps PhotoClasslyData items to PhotoClasslyView holders,
 * and the holders call the onTriggerListenInView listener it keeps. index marks the highlighted
 * tab; PhotoActivity sets it as the pages scroll.
 */
package com.daldato.ciyuanxiu.photo;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class PhotoRecyAdapter extends AppRecyclerAdapter {
    public OnTriggerListenInView onTriggerListenInView;
    public int itemWidth;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemWidth(){
        return itemWidth;
    }

    public PhotoRecyAdapter(Object context, OnTriggerListenInView onTriggerListenInView) {
        super(context);
        this.onTriggerListenInView =onTriggerListenInView;
        addItemHolder(PhotoClasslyData.class, PhotoClasslyView.class);
    }
    public int index = 0;
    public void setIndex(int index) {
        this.index = index;
    }

}
