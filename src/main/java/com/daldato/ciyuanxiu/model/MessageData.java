/*
 * Message row item; MessageAdapter shows the title in colorGray_99 only when isRead is 1.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class MessageData extends AppRecyclerAdapter.Item {
    public String id;
    public int type;
    public String title;
    public String timer;
    public int isRead;
}
