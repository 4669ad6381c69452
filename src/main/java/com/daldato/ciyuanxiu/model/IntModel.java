/*
 * Reply envelope carrying one count value, kept as a string.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

public class IntModel extends BaseModle {
    public String count;
}
