/*
 * API response whose data field carries one MessageContent.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class MessageContentResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    public MessageContent data;
}
