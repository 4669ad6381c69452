/*
 * One banner entry: picture URLs, a link, a title and an integer urlType.
 */
package com.daldato.ciyuanxiu.model;

public class BannerData {
    public String picurl;
    public int urlType;
    public String modelpic;
    public String linkurl;
    public String title;
}
