/*
 * Gson model of one firm's detail as the server sends it: each field takes the JSON key named in
 * its annotation, and boxed fields stay null when that key is absent.
 */
package com.baidu.nuomi.sale.qrcode.materialscan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirmDetail implements Serializable {

    private static final long serialVersionUID = 5350881753940590371L;
    
    @SerializedName("firmId")
    public Long mFirmId;
    
    @SerializedName("firmName")
    public String mFirmName;

    /**
     * Coordinates are boxed Doubles, so a missing lat or lng stays null rather than becoming 0.
     */
    @SerializedName("lat")
    public Double mLat;
    
    @SerializedName("lng")
    public Double mLng;
    
    @SerializedName("address")
    public String mAddr;
    
    @SerializedName("picUrl")
    public String mPhotoUrl;
    
    @SerializedName("smallPicUrl")
    public String mThumbnailUrl;
}
