/*
 * Reply envelope with one PersonalData row and the integers isBand and isSet.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class PersonalModel extends BaseModle {
    public PersonalData row;
    public int isBand;
    public int isSet;
}
