/*
 * Gson-mapped industry and business qualification record. The two image URL fields hold
 * comma-separated lists, which the split methods turn into arrays.
 */
package com.baidu.nuomi.sale.qualification.model;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndustryQualification implements KeepAttr  ,Serializable{

    @SerializedName("allows")
    public String allows;

    @SerializedName("businessAddress")
    public String businessAddress;

    @SerializedName("businessImageUrls")
    public String businessImageUrls;

    @SerializedName("businessLicenceCode")
    public String businessLicenceCode;

    @SerializedName("businessLicenceName")
    public String businessLicenceName;

    @SerializedName("firmid")
    public long firmid;

    @SerializedName("industryCode")
    public String industryCode;

    @SerializedName("industryImageUrls")
    public String industryImageUrls;

    @SerializedName("industryName")
    public String industryName;

    /**
     * A type code compared with QualificationType codes, not a list index.
     */
    @SerializedName("industryType")
    public int industryType;

    @SerializedName("owner")
    public String owner;

    /**
     * Returns null, not an empty array, for a null or empty string; "a,b" gives ["a","b"].
     * String.split drops trailing empty pieces, so "a," gives ["a"].
     */
    public String[] splitBusinessImageUrls(){
        String[] arr=null;
        if(!TextUtils.isEmpty(businessImageUrls)) {
            arr = businessImageUrls.split(",");
        }
        return arr;
    }

    /**
     * Follows the same rules for industryImageUrls, so callers must null-check the result.
     */
    public String[] splitIndustryImageUrls(){
        String[] arr=null;
        if(!TextUtils.isEmpty(industryImageUrls)) {
            arr = industryImageUrls.split(",");
        }
        return arr;
    }
}
