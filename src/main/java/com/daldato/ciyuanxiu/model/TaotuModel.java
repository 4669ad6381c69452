/*
 * Reply envelope with a RecommendData picture list, integer fields such as isPay, isVIP, isGift
 * and isShoucang, and strings such as amount, ratio and descript.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class TaotuModel extends BaseModle {
    public ArrayList<RecommendData> picContent;
    public int number;
    public int isPay;
    public int tid;
    public int isVIP;
    public String amount;
    public String sessionId;
    public int isGift;
    public int shoucang;
    public String avatar;
    public int isShoucang;
    public String descript;
    public int integral;
    public String ratio;
}
