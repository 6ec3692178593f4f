/*
 * Payload holding the industry type array from the industryTypes key; Gson leaves the array null
 * when that key is missing.
 */
package com.baidu.nuomi.sale.qualification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QualificationTypeData implements Serializable {
    private static final long serialVersionUID = -6579448006676215153L;

    @SerializedName("industryTypes")
    public QualificationType[] mTypesArr;
}
