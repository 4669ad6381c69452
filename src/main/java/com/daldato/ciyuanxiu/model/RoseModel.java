/*
 * Reply envelope with integer left, pay and sum values for gold, silver and red, string cash
 * values, and the extra integers sliverMeizuan and sliverMember.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class RoseModel extends BaseModle {
    public int goldLeft;
    public int goldPay;
    public String goldCash;
    public int goldSum;
    public int silverLeft;
    public int silverPay;
    public String silverCash;
    public int silverSum;
    public int sliverMeizuan;
    public int sliverMember;
    public int redLeft;
    public int redPay;
    public String redCash;
    public int redSum;
}
