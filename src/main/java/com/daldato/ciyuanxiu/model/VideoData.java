/*
 * Recycler item for one video: ids, names, video and picture URLs, the integers isVIP, isShoucang,
 * guanzhu, tuijian and isPay, and the strings dianzan and shoucang.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class VideoData extends AppRecyclerAdapter.Item {
    public String id;
    public String sessionId;
    public String avatar;
    public String nickname;
    public String videoUrl;
    public String picurl;
    public String amount;
    public int isVIP;
    public int isShoucang;
    public int guanzhu;
    public int tuijian;
    public int isPay;
    public String dianzan;
    public String shoucang;
}
