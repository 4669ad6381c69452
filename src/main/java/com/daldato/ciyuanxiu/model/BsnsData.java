/*
 * Gson entry holding picture, thumbnail and avatar URLs, a title and id strings.
 */
package com.daldato.ciyuanxiu.model;

public class BsnsData {
    public String picurl;
    public String thumb;
    public String avatar;
    public String title;
    public String userid;
    public String modelId;
    public String id;
}
