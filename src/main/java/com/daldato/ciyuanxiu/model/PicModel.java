/*
 * Reply envelope whose data is one UpPicData holding picture URLs.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class PicModel extends BaseModle {
    public UpPicData data;
}
