/*
 * Carries the two header strings, backTitle and subTitle, that setSearchAdapter sets and
 * SearchSubtitleView shows.
 */
package com.daldato.ciyuanxiu.search;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SearchSubtileItem extends AppRecyclerAdapter.Item {
    public String backTitle;
    public String subTitle;
}
