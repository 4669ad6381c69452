/*
 * Reply envelope whose row collection holds RankData items.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class RankModel extends BaseModle {
    public Collection<RankData> row;
}
