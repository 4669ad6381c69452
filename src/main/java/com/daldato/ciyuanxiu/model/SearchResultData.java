/*
 * Recycler item for one search hit; id is an integer, but costCount, piccount and videocount are
 * strings and need parsing before any arithmetic.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SearchResultData extends AppRecyclerAdapter.Item {
    public String sessionId;
    public String nickname;
    public String title;
    public String avatar;
    public String picurl;
    public int id;
    public String type;
    public String fenlei;
    public String isModel;
    public String costCount;
    public String guanzhu;
    public String piccount;
    public String videocount;
}
