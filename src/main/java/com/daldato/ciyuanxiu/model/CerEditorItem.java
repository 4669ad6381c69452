/*
 * Editable form row; text starts as an empty string, not null.
 */
package com.daldato.ciyuanxiu.model;

public class CerEditorItem {
    public int id;
    public String hint;
    public String title;
    public int type;
    public String text = "";
}
