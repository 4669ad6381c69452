/*
 * Picture URLs: the full picurl, a thumbnail and quan_thumbnail.
 */
package com.daldato.ciyuanxiu.model;

public class UpPicData {
    public String picurl;
    public String thumbnail;
    public String quan_thumbnail;
}
