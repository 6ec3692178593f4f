/*
 * Response body of a create request, carrying the new firm's snapshot.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class CreateFirmResponse extends ApiResponse {
    FirmSnapshotBean data;
}
