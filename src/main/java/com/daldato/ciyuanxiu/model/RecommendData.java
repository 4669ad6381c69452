/*
 * One picture entry with the integers nice and dianzan and its talk list; the nested DanmuData is
 * a recycler item that DanmuListData and VideoModel reuse.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.List;

public class RecommendData {
    public String picurl;
    public int nice;
    public int dianzan;
    public List<DanmuData> talk;

    public static class DanmuData extends AppRecyclerAdapter.Item {
        public String avatar;
        public String nickname;
        public String content;
        public String timer;
        public String name;
    }
}
