/*
 * Recycler item with a numeric id, a name and an amount kept as a string.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class RechTypeData extends AppRecyclerAdapter.Item {
    public int id;
    public String name;
    public String amount;
}
