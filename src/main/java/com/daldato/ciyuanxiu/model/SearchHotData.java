/*
 * Recycler item with a sessionId, an integer id, a type string and a nickname.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SearchHotData extends AppRecyclerAdapter.Item {
    public String sessionId;
    public int id;
    public String type;
    public String nickname;
}
