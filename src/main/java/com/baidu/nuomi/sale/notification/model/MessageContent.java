/*
 * Holds a message body with its format string and a flag for whether it has been replied to.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class MessageContent implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
    public String format;
    public String content;
    public boolean hasreplied;
}
