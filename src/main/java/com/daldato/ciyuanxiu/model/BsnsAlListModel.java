/*
 * Reply envelope whose data field holds a collection of BsnsAlData entries.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class BsnsAlListModel extends BaseModle {
    public Collection<BsnsAlData> data;
}
