/*
 * Recycler item for one profile, with names, picture URLs, the integers xiong, yao and tun, and
 * string fields; FollowModel, BusRecomendModel and ModelHomeModel all reuse it.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class ModelHomeData extends AppRecyclerAdapter.Item {
    public String nickname;
    public String modelName;
    public String type;
    public String facePic;
    public String picurl;
    public String avatar;
    public String height;
    public int xiong;
    public int yao;
    public int tun;
    public String guanzhu;
    public String sessionId;
    public String userid;
    public String modelId;
    public String min;
    public String max;
    public String charge;
}
