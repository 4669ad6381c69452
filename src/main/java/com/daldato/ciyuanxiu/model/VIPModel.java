/*
 * Reply envelope with a title and two FeaturedData collections, read from the keys rows and row.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class VIPModel extends BaseModle {
    public String title;
    public Collection<FeaturedData> rows;
    public Collection<FeaturedData> row;
}
