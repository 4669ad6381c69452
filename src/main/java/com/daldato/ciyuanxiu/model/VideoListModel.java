/*
 * Reply envelope with banners, PhotoClasslyData types, and a videolist collection of MovieDada
 * items from the movie package.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.movie.MovieDada;

import java.util.ArrayList;
import java.util.Collection;

public class VideoListModel extends BaseModle {
    public ArrayList<BannerData> banner;
    public ArrayList<PhotoClasslyData> type;
    public Collection<MovieDada> videolist;
}
