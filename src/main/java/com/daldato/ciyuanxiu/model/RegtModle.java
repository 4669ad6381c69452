/*
 * Holder of a single content string, outside the base envelope.
 */
package com.daldato.ciyuanxiu.model;

public class RegtModle {
    public String content;
}
