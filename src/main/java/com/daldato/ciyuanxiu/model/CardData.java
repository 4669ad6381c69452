/*
 * Selectable entry with an id, a type, a count, a float money and a select flag.
 */
package com.daldato.ciyuanxiu.model;

public class CardData {
    public int id;
    public String type;
    public int count;
    public float money;
    public boolean select;
}
