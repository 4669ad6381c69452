/*
 * Reply envelope whose data is one WXPayData object.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class WXPayModel extends BaseModle {
    public WXPayData data;
}
