/*
 * Reply envelope whose row list holds SearchResultData hits.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class SearchResultModel extends BaseModle {
    public ArrayList<SearchResultData> row;
}
