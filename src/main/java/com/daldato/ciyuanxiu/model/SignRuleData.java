/*
 * Recycler item carrying one string in its field q.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SignRuleData extends AppRecyclerAdapter.Item {
    public String q;
}
