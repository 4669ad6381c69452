/*
 * Reply envelope whose pic list holds picture strings.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class WelcomeModel extends BaseModle {
    public ArrayList<String> pic;
}
