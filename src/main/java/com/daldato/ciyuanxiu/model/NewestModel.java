/*
 * Reply envelope whose rows collection holds ModelItemData items.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class NewestModel extends BaseModle {
    public Collection<ModelItemData> rows;
}
