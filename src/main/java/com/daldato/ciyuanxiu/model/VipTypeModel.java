/*
 * Reply envelope whose row list holds RechTypeData options.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class VipTypeModel extends BaseModle {
    public ArrayList<RechTypeData> row;
}
