/*
 * Recycler item carrying only an integer type code.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class PayTypeData extends AppRecyclerAdapter.Item {
    public int type;
}
