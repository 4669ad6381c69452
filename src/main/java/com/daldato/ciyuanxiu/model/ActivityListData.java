/*
 * List row holding a picture URL, a title, time text and a link URL, all as strings.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class ActivityListData extends AppRecyclerAdapter.Item {
    public String picurl;
    public String title;
    public String timer;
    public String linkurl;
}
