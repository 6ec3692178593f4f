package com.baidu.nuomi.sale.qrcode.materialscan.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the firm-detail call, with the firm carried under the JSON key data.
 */
public class QRFirmDetailResponse extends ApiResponse {

    @SerializedName("data")
    public FirmDetail mQRFirmDetailBean;
}
