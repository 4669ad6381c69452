/*
 * Reply envelope with RoseData rows, plus gold, silver and red values held as strings.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class MainTakeModel extends BaseModle {
    public ArrayList<RoseData> row;
    public String gold;
    public String silver;
    public String red;
}
