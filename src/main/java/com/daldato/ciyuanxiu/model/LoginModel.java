/*
 * Session, token and user fields; it does not extend BaseModle, so it carries no error code.
 */
package com.daldato.ciyuanxiu.model;

public class LoginModel {
    public String sessionId;
    public String token;
    public String vip;
    public int isBand;
    public String userId;
    public String nickName;
}
