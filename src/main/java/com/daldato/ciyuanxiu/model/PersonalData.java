/*
 * Profile details, mostly strings; user_type and isModel are integers that read 0 when the reply
 * omits them.
 */
package com.daldato.ciyuanxiu.model;

public class PersonalData {
    public String avatar;
    public String nickname;
    public String cnname;
    public String sex;
    public String mobile;
    public String vip;
    public String integral;
    public String banner;
    public String linkUrl;
    public String tips;
    public String user_check;
    public int user_type;
    public int isModel;
    public String guanzhu;
    public String number;
    public String tuijian;
}
