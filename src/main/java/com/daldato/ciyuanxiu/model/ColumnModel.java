/*
 * Column entry with an id, a title and a list of Tuijian items, each holding a thumb string.
 */
package com.daldato.ciyuanxiu.model;

import java.util.List;

public class ColumnModel {
    public String id;
    public String title;
    public List<Tuijian> tuijian;

    public static class Tuijian {
        public String thumb;
    }
}
