/*
 * Share details: a name, a list of content strings, and picture and link URLs.
 */
package com.daldato.ciyuanxiu.model;

import java.util.List;

public class ShareInfoData {
    public String name;
    public List<String> content;
    public String picurl;
    public String linkurl;
}
