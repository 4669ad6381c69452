/*
 * Payment request fields: appid, partnerid, prepayid, noncestr, sign and timestamp.
 */
package com.daldato.ciyuanxiu.model;

public class WXPayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String sign;
    public String timestamp;
}
