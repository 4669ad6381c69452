/*
 * Reply envelope whose row list holds ShowData entries.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class ShowModel extends BaseModle {
    public ArrayList<ShowData> row;
}
