/*
 * Registration reply: session, vip, token, user id and nickname strings, without the base
 * envelope.
 */
package com.daldato.ciyuanxiu.model;

public class RegisterRetModel {
    public String sessionId;
    public String vip;
    public String token;
    public String userId;
    public String nickName;
}
