/*
 * Contact block with tel, time and qq strings.
 */
package com.daldato.ciyuanxiu.model;

public class TelData {
    public String tel;
    public String time;
    public String qq;
}
