/*
 * Recycler item for one task: an id, a name, a description, and the integers amount, count and
 * sum.
 */
package com.daldato.ciyuanxiu.model;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class TaskData extends AppRecyclerAdapter.Item {
    public int id;
    public String name;
    public String description;
    public int amount;
    public int count;
    public int sum;
}
