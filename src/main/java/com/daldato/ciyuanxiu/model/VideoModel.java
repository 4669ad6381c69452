/*
 * One VideoData row together with its talk list and its MovieMoreData more entries.
 */
package com.daldato.ciyuanxiu.model;

import java.util.ArrayList;

public class VideoModel {
    public VideoData row;
    public ArrayList<RecommendData.DanmuData> talk;
    public ArrayList<MovieMoreData> more;
}
