/*
 * Collection of SysMsgData rows, without the BaseModle error code.
 */
package com.daldato.ciyuanxiu.model;

import java.util.Collection;

public class SysMsgModel {
    public Collection<SysMsgData> row;
}
