/*
 * Reply envelope with a title and a collection of FeaturedData rows.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class HotModelModel extends BaseModle {
    public String title;
    public Collection<FeaturedData> rows;
}
