/*
 * Account entry with a numeric id, an account string and realname.
 */
package com.daldato.ciyuanxiu.model;

public class CardCheckData {
    public int id;
    public String account;
    public String realname;
}
