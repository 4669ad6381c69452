/*
 * Recycler item that wraps a whole banner list so it occupies one row.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class BannerListData extends AppRecyclerAdapter.Item {
    public ArrayList<BannerData> banner;
}
