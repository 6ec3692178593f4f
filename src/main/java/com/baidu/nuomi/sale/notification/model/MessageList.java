/*
 * One page of messages: the items array plus a total count.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class MessageList implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
    public Message[] items;
    public int total;
}
