/*
 * Reply envelope whose row list holds TaskData entries.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class TaskModel extends BaseModle {
    public ArrayList<TaskData> row;
}
