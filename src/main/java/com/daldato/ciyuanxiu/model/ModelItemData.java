/*
 * Recycler item for one album entry: ids, names, a description, a picture URL and the thumb_picarr
 * list, plus an integer is_check with its back_message text.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class ModelItemData extends AppRecyclerAdapter.Item {
    public String id;
    public String sessionId;
    public String avatar;
    public String name;
    public String nickname;
    public String type;
    public String descript;
    public ArrayList<String> thumb_picarr;
    public String picurl;
    public int is_check;
    public String back_message;
    public String timer;
    public String shoucang;
    public String fenxiang;
}
