package com.baidu.nuomi.sale.qrcode.materialscan.model;

import com.baidu.nuomi.sale.common.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class QRFirmDetailResponse extends BaseResponse {

    /**
     * The firm detail comes from the JSON "data" key and is null if that key is absent.
     */
    @SerializedName("data")
    public FirmDetail mQRFirmDetailBean;
}
