/*
 * Recycler item pairing an integer id with one string.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class StringData extends AppRecyclerAdapter.Item {
    public int id;
    public String string;
}
