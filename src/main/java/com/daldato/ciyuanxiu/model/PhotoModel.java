/*
 * Reply envelope with a list of PhotoClasslyData modules and a collection of FeaturedData
 * pictures.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;
import java.util.Collection;

public class PhotoModel extends BaseModle {
    public ArrayList<PhotoClasslyData> module;
    public Collection<FeaturedData> modelpic;
}
