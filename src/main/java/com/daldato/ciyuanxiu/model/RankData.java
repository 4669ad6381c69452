/*
 * Recycler item with avatar, nickname, title and sessionId, used both as a single entry and in
 * lists.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class RankData extends AppRecyclerAdapter.Item {
    public String avatar;
    public String nickname;
    public String title;
    public String sessionId;
}
