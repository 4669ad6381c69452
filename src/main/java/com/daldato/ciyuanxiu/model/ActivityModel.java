/*
 * Reply envelope holding a banner list and a collection of ActivityListData rows.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;
import java.util.Collection;

public class ActivityModel extends BaseModle {
    public ArrayList<BannerData> banner;
    public Collection<ActivityListData> row;
}
