/*
 * Gson model of one firm row in a list: JSON keys fill the fields, and the SortableItem base gets
 * the firm name as its sort name.
 */
package com.baidu.nuomi.sale.qrcode.materialscan.model;

import android.text.TextUtils;

import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 厂家项
 *
 */
public class FirmItem extends SortableItem implements Serializable {

    private static final long serialVersionUID = 4011581028424290199L;
    
    @SerializedName("firmId")
    public Long mFirmId;
    
    @SerializedName("firmName")
    public String mFirmName;

    @SerializedName("category")
    public String mCategory;
    
    @SerializedName("address")
    public String mAddr;
    
    @SerializedName("smId")
    public Integer mSMId;
    
    @SerializedName("smName")
    public String mSMName;
    
    @SerializedName("distance")
    public Double mDistance;
    
    /**
     * Primitive int, so a response without this key leaves it at 0, not null.
     */
    @SerializedName("haveSuccessfulCases")
    private int mHaveSuccessfulCases;
    
    /**
     * Supplies the name SortableItem works with; this is the raw firm name and is null when the
     * JSON lacked firmName.
     */
    @Override
    public String getName() {
        return mFirmName;
    }
    
    /**
     * 获取销售经理
     */
    public String getSMNameOrDefault() {
        return TextUtils.isEmpty(mSMName) ? "无" : mSMName;
    }
    
}
