/*
 * Entry with timer, type, modelId and message, all strings.
 */
package com.daldato.ciyuanxiu.model;

public class SysMsgData {
    public String timer;
    public String type;
    public String modelId;
    public String message;
}
