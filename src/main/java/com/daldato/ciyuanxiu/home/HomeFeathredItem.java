/*
 * Row data for the featured grid section; list starts null and must be assigned before binding.
 */
package com.daldato.ciyuanxiu.home;

import com.daldato.ciyuanxiu.model.FeaturedData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class HomeFeathredItem extends AppRecyclerAdapter.Item {
    public ArrayList<FeaturedData> list;
}
