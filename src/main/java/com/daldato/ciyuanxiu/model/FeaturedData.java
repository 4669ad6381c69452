/*
 * Recycler item shared by several listings, with ids, image URLs, user names, a title and an
 * integer isHot.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class FeaturedData extends AppRecyclerAdapter.Item {
    public int id;
    public String sessionId;
    public String picurl;
    public String facePic;
    public String avatar;
    public String nickname;
    public String title;
    public int isHot;
    public String userid;
    public String modelId;
}
