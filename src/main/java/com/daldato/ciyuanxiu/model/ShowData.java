/*
 * Entry with an integer id, content text and an integer noice_type.
 */
package com.daldato.ciyuanxiu.model;

public class ShowData {
    public int id;
    public String content;
    public int noice_type;
}
