/*
 * Reply envelope whose data field holds a collection of BsnsData entries.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class BsnsModel extends BaseModle {
    public Collection<BsnsData> data;
}
