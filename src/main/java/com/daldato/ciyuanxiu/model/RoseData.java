/*
 * Entry holding amount, rose_str and endTime, all as strings.
 */
package com.daldato.ciyuanxiu.model;

public class RoseData {
    public String amount;
    public String rose_str;
    public String endTime;
}
