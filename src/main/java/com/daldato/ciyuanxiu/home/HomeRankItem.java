/*
 * Row data for the rank section; the holder reads its first three entries without checking the
 * size.
 */
package com.daldato.ciyuanxiu.home;

import com.daldato.ciyuanxiu.model.RankData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class HomeRankItem extends AppRecyclerAdapter.Item {
    public ArrayList<RankData> list=new ArrayList<>();

}
