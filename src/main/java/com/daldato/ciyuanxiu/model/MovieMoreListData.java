/*
 * Recycler item that wraps a list of MovieMoreData so it fills one row.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.List;

public class MovieMoreListData extends AppRecyclerAdapter.Item {
    public List<MovieMoreData> list;
}
