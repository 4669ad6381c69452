/*
 * Recycler item that wraps a list of RecommendData.DanmuData entries in one row.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.List;

public class DanmuListData extends AppRecyclerAdapter.Item {
    public List<RecommendData.DanmuData> list;
}
