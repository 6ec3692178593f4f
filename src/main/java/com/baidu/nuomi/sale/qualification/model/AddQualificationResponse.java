/*
 * Response of the add-qualification call; Gson reads its result object from the data key.
 */
package com.baidu.nuomi.sale.qualification.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class AddQualificationResponse extends ApiResponse {
    @SerializedName("data")
    AddQualificationResultData mAddQualificationResultDataBean;
}
