/*
 * Question entry: a numeric id, the problem text and the answer text.
 */
package com.daldato.ciyuanxiu.model;

public class FAQData {
    public int id;
    public String problem;
    public String answer;
}
