/*
 * Reply envelope with sign_date integers, an integer sign_state and the rule strings.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;
import java.util.Collection;

public class SignModel extends BaseModle {
    public Collection<Integer> sign_date;
    public int sign_state;
    public ArrayList<String> rule;
}
