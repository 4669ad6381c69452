/*
 * Recycler item with a day string and an integer isSign.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SignData extends AppRecyclerAdapter.Item {
    public String day;
    public int isSign;
}
