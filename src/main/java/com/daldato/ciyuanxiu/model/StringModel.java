/*
 * Reply envelope whose row is a single string.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class StringModel extends BaseModle {
    public String row;
}
