/*
 * Recycler adapter for the photo grid that maps FeaturedData items to PhotoContentView holders and
 * NoDataItem items to NoDataView holders, keeping the listener and the isShow flag in public
 * fields.
 */
package com.daldato.ciyuanxiu.photo;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class PhotoXrecyAdapter extends AppRecyclerAdapter {
    public boolean isShow;
    public OnTriggerListenInView onTriggerListenInView;

    public void setShow(boolean show) {
        isShow = show;
    }

    public PhotoXrecyAdapter(Object object, OnTriggerListenInView onTriggerListenInView) {
        super(object);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(FeaturedData.class, PhotoContentView.class);
        addItemHolder(NoDataItem.class, NoDataView.class);
    }
}
