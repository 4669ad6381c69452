/*
 * Row data for the top section: banner entries for the carousel and column entries for the paging
 * strip, both starting as empty lists.
 */
package com.daldato.ciyuanxiu.home;

import com.daldato.ciyuanxiu.model.BannerData;
import com.daldato.ciyuanxiu.model.ColumnModel;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class HomeTopItem extends AppRecyclerAdapter.Item {
    public ArrayList<BannerData> bannerModels=new ArrayList<>();
    public ArrayList<ColumnModel> columnModels=new ArrayList<>();
}
