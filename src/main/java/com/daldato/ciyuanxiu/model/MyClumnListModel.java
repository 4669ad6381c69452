/*
 * Reply envelope with FeaturedData entries, and is_column and is_model values kept as strings.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class MyClumnListModel extends BaseModle {
    public Collection<FeaturedData> data;
    public String is_column;
    public String is_model;
}
