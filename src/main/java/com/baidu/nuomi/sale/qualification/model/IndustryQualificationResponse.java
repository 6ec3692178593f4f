/*
 * Response wrapper for the industry type list; its payload is read from the data key.
 */
package com.baidu.nuomi.sale.qualification.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class IndustryQualificationResponse extends ApiResponse {
    @SerializedName("data")
    public QualificationTypeData mDataBean;
}
