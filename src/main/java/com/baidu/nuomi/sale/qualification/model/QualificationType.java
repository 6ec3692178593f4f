/*
 * One selectable industry type, read from JSON as a numeric code and a display name.
 */
package com.baidu.nuomi.sale.qualification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QualificationType implements Serializable {
    public static final int CODE_INVALID=-1;
    private static final long serialVersionUID = -4734679244616032028L;

    /**
     * IndustryView compares this with its stored type code to find the spinner index.
     */
    @SerializedName("code")
    public int mTypeCode;

    @SerializedName("name")
    public String mTypeName;

}
