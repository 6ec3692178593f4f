/*
 * API response whose data field carries a MessageList.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class MessageListResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    public MessageList data;
}
