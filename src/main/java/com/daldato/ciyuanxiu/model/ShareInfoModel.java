/*
 * Reply envelope whose row is one ShareInfoData object.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class ShareInfoModel extends BaseModle {
    public ShareInfoData row;
}
