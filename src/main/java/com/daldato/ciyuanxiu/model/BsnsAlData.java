/*
 * Gson entry with a title, id strings, an integer is_hot and a picture.
 */
package com.daldato.ciyuanxiu.model;

public class BsnsAlData {
    public String title;
    public String id;
    public String userid;
    public int is_hot;
    public String pic;
}
