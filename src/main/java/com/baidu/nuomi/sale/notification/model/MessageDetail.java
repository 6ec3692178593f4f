/*
 * One key/value line of a message detail; buildDetailHtml greys the value when style is 1.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class MessageDetail implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
    public String key;
    public String value;
    public int style; // 0 普通 1 灰色
}
