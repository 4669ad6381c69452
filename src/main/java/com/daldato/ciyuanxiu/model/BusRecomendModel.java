/*
 * Reply envelope whose data field holds a list of ModelHomeData items.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class BusRecomendModel extends BaseModle {
    public ArrayList<ModelHomeData> data;
}
