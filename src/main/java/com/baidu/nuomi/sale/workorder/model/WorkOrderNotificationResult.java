/*
 * An API response whose data field carries the message content of a work-order notification.
 */
package com.baidu.nuomi.sale.workorder.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.notification.model.MessageContent;

public class WorkOrderNotificationResult extends ApiResponse {

    private static final long serialVersionUID = 1L;
    public MessageContent data;
}
