/*
 * Entry with string type and rmb fields and five integer fields.
 */
package com.daldato.ciyuanxiu.model;

public class RoseContentData {
    public String type;
    public int fromPic;
    public int fromVIP;
    public int noRcord;
    public int rcord;
    public int rosSum;
    public String rmb;
}
