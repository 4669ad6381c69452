/*
 * Home reply: banners, ColumnModel modules, three RankData entries grouped under model, and a
 * FeaturedData list in hotModel.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class HomeData extends BaseModle {
    public ArrayList<BannerData> banner;
    public ArrayList<ColumnModel> module;
    public Model model;
    public ArrayList<FeaturedData> hotModel;

    public static class Model {
        public RankData shareModel;
        public RankData newModel;
        public RankData sumModel;
    }
}
