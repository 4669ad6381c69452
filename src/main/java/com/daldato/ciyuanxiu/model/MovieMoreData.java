/*
 * Recycler item with an id, a name and a picture URL string.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class MovieMoreData extends AppRecyclerAdapter.Item {
    public String id;
    public String name;
    public String picurl;
}
