/*
 * Recycler item with an id, a title and an integer itemWidth.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class PhotoClasslyData extends AppRecyclerAdapter.Item {
    public int id;
    public String title;
    public int itemWidth;
}
