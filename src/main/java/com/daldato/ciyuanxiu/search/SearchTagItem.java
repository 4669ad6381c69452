/*
 * Search list row carrying a category string and its tags, each holding a session id and a
 * nickname.
 */
package com.daldato.ciyuanxiu.search;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class SearchTagItem extends AppRecyclerAdapter.Item {

    public String tagType;

    public ArrayList<SearchTagInfo> tagList;

    public static class SearchTagInfo {

        public String sessionId;

        public String nickname;
    }
}
