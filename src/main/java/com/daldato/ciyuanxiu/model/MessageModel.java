/*
 * Reply envelope whose row collection holds the MessageData items for the list.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.Collection;

public class MessageModel extends BaseModle {
    public Collection<MessageData> row;
}
