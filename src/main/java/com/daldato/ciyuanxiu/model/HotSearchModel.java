/*
 * Reply envelope with a list of SearchTagItem.SearchTagInfo entries and a list of label strings.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.search.SearchTagItem;

import java.util.ArrayList;

public class HotSearchModel extends BaseModle {
    public ArrayList<SearchTagItem.SearchTagInfo> model;
    public ArrayList<String> label;
}
