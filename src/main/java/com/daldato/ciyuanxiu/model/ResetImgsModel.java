/*
 * Reply envelope whose data is one ResetImgsData object.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class ResetImgsModel extends BaseModle {
    public ResetImgsData data;
}
