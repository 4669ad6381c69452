/*
 * Reply whose data object carries one profile's display fields and a collection of ModelItemData
 * rows.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class AlbumContentModel extends BaseModle {
    public Data data;

    /**
     * When Gson finds no matching key, numeric fields stay 0 and strings stay null.
     */
    public static class Data {
        public String isShow;
        public int check;
        public int id;
        public String name;
        public String avatar;
        public String spacePic;
        public int xiong;
        public int yao;
        public int tun;
        public String height;
        public String guanzhu;
        public String sessionid;
        public String modelId;
        public String min;
        public String max;
        public String charge;
        public String modelName;
        public Collection<ModelItemData> row;
    }
}
