/*
 * Reply envelope whose model field lists ModelHomeData items.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class FollowModel extends BaseModle {
    public ArrayList<ModelHomeData> model;
}
