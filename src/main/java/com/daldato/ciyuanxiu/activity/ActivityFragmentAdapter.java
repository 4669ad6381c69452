/*
 * Recycler adapter for the activity screen that maps each item type to its view holder: banner
 * data, activity entries and the empty-state row. It also holds the listener those holders call
 * when tapped.
 */
package com.daldato.ciyuanxiu.activity;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.ActivityListData;
import com.daldato.ciyuanxiu.model.BannerListData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class ActivityFragmentAdapter extends AppRecyclerAdapter {
	/**
	 * The banner and list holders read this through a cast of their adapter when a tap happens.
	 */
	public OnTriggerListenInView onTriggerListenInView;

	public ActivityFragmentAdapter(Object obj, OnTriggerListenInView onTriggerListenInView) {
		super(obj);
		this.onTriggerListenInView = onTriggerListenInView;
		addItemHolder(BannerListData.class, ActivityBannerView.class);
		addItemHolder(ActivityListData.class, ActivityListView.class);
		addItemHolder(NoDataItem.class, NoDataView.class);
	}
}
