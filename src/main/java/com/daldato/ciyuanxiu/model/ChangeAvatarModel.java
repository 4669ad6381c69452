/*
 * Reply envelope carrying a single avatar string field.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class ChangeAvatarModel extends BaseModle {
    public String avatar;
}
