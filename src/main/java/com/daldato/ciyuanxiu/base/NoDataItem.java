/*
 * Row model for the empty state: the message text, and an image resource where -1 means use the
 * default.
 */
package com.daldato.ciyuanxiu.base;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class NoDataItem extends AppRecyclerAdapter.Item {
	public String string;
	public int imgRes = -1;
}
