/*
 * Holds one resolved device position: coordinates plus city, district and address text, either
 * copied from an SDK fix or built from bare coordinates and then filled in through setters. It can
 * travel between Android components as a Parcelable and be stored through Java serialization. The
 * Parcel constructor reads the fields in exactly the order writeToParcel() writes them.
 */
package com.baidu.tuan.core.locationservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 百度定位实体类的封装
 */
public class BDLocation implements Parcelable,Serializable{

    /**
     * Declared explicitly so Java serialization does not compute a version from the class shape.
     */
    private static final long serialVersionUID = 2923142591191640409L;

    private double latitude;

    private double longitude;

    private String cityName;

    private String shortCityName;

    private String cityCode;

    private String cityUrl;

    private String address;
    
    private String district;//百度地图所在的行政区域

    private String districtName;//所在城市的行政区域名字 比如:天河
    
    private String districtId;//区 ID
    

    /**
     * Copies coordinates, city, city code, address string and district from the SDK fix. Short
     * city name, city URL, district name and district ID stay null until a setter fills them, for
     * example from a geocode answer. A null argument throws NullPointerException.
     */
    public BDLocation(com.baidu.location.BDLocation baiduLocation) {
        this.latitude = baiduLocation.getLatitude();
        this.longitude = baiduLocation.getLongitude();
        this.cityName = baiduLocation.getCity();
        this.cityCode = baiduLocation.getCityCode();
        this.address = baiduLocation.getAddrStr();
        this.district = baiduLocation.getDistrict();
    }

    /**
     * Coordinates only; every text field starts null.
     */
    public BDLocation(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * Reads the two doubles and eight strings in the same order writeToParcel() writes them, so
     * adding a field means changing both methods together.
     */
    protected BDLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.cityName = in.readString();
        this.shortCityName = in.readString();
        this.cityCode = in.readString();
        this.cityUrl = in.readString();
        this.address = in.readString();
        this.district = in.readString();
        this.districtName = in.readString();
        this.districtId = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return cityName;
    }

    public void setCity(String cityName) {
        this.cityName = cityName;
    }

    public String getShortCityName() {
        return shortCityName;
    }
    
    public String getDistrictName() {
        return districtName;
    }
    
    public String getDistrictId() {
        return districtId;
    }
    
    public void setShortCityName(String shortCityName) {
        this.shortCityName = shortCityName;
    }
    
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
    
    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * 设置定位地址
     *
     * @param address 定位地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return this.district;
    }

    /**
     * 设置区域地址
     * 
     * @param district 百度地图所在的行政区域
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; a null string is written as null and read
        // back as null.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cityName);
        dest.writeString(shortCityName);
        dest.writeString(cityCode);
        dest.writeString(cityUrl);
        dest.writeString(address);
        dest.writeString(district);
        dest.writeString(districtName);
        dest.writeString(districtId);
    }

}
