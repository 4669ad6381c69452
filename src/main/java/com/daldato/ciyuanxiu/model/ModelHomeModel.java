/*
 * Reply envelope with one ModelHomeData profile and its collection of ModelItemData rows.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class ModelHomeModel extends BaseModle {
    public ModelHomeData model;
    public Collection<ModelItemData> row;
}
