/*
 * Holds a device location and a separately chosen city, read from and written back to JSON under
 * the same key names, with unknown keys kept as extra parameters. The constructor fills fields
 * from a JSONObject. toString emits the location fields only when coordinates and a city code are
 * present, falls back to the located city when no city is chosen, and writes cityType as its
 * ordinal, which the constructor maps back. Whether the location is empty drives both toString and
 * equals.
 */
package com.baidu.bainuo.component.config;

import android.text.TextUtils;

import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fresh instance has zero coordinates and so counts as having no location.
 */
public class DcpsLocation implements NoProguard, KeepAttr, Serializable, Cloneable {
    private double latitude;//纬度
    private double longitude;//经度
    private String cityName;
    private String cityCode;
    private String cityShortName;
    private String address;
    private String districtId;
    private String districtName;
    private CityType cityType = CityType.BaiNuo;
    private String cityUrl;
    //当前选择的city
    private String selectCityCode;
    private String selectCityName;
    private String selectShortCityName;
    private String selectCityUrl;
    //扩展字段，用来放置非统一字段
    private HashMap otherParamsMap;

    /**
     * 重JSON数据中构造一个DcpsLocation对象
     */
    public DcpsLocation(JSONObject location) throws JSONException {
        // A null object is rejected with IllegalArgumentException instead of producing an empty
        // location.
        if (location == null) {
            throw new IllegalArgumentException();
        }
        Iterator<String> keys = location.keys();
        HashMap<String, String> extentionMap = null;
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is read as a string, so numbers arrive as text; empty values are skipped
            // and leave the field at its default.
            String strValue = location.getString(key);
            if (!TextUtils.isEmpty(strValue)) {
                switch (key) {
                    case "latitude":
                        // A non-numeric latitude or longitude throws NumberFormatException out of
                        // the constructor.
                        latitude = Double.parseDouble(strValue);
                        break;
                    case "longitude":
                        longitude = Double.parseDouble(strValue);
                        break;
                    case "cityName":
                        cityName = strValue;
                        break;
                    case "cityCode":
                        cityCode = strValue;
                        break;
                    // The JSON key shortCityName fills cityShortName and is the same name toString
                    // writes, so the field round-trips.
                    case "shortCityName":
                        cityShortName = strValue;
                        break;
                    case "address":
                        address = strValue;
                        break;
                    case "districtId":
                        districtId = strValue;
                        break;
                    case "districtName":
                        districtName = strValue;
                        break;
                    case "cityUrl":
                        cityUrl = strValue;
                        break;
                    case "selectCityCode":
                        selectCityCode = strValue;
                        break;
                    case "selectCityName":
                        selectCityName = strValue;
                        break;
                    case "selectShortCityName":
                        selectShortCityName = strValue;
                        break;
                    case "selectCityUrl":
                        selectCityUrl = strValue;
                        break;
                    // Derived from the location fields by toString, so it is not stored.
                    case "hasLocation":
                        break;
                    case "cityType":
                        // Only 0, 1 and 2 are recognised, matching the ordinals toString writes;
                        // any other value keeps the default type.
                        if (strValue.equals("0")) {
                            cityType = CityType.BaiNuo;
                        } else if (strValue.equals("1")) {
                            cityType = CityType.Map;
                        } else if (strValue.equals("2")) {
                            cityType = CityType.Other;
                        }
                        break;
                    default:
                        // Keys not handled above are gathered and merged into otherParamsMap, so
                        // toString writes them back out.
                        if (extentionMap == null) {
                            extentionMap = new HashMap<String, String>();
                        }
                        extentionMap.put(key, strValue);
                        break;
                }
                if (extentionMap != null) {
                    addExtentionParams(extentionMap);
                }
            }
        }
    }

    /**
     * Starts with no location and no chosen city; callers fill it through the setters.
     */
    public DcpsLocation() {

    }

    /**
     * Sets all four chosen-city fields together so they describe one city.
     */
    public void setSelectCity(String code, String name, String shortName, String url) {
        this.selectCityCode = code;
        this.selectCityName = name;
        this.selectShortCityName = shortName;
        this.selectCityUrl = url;
    }

    /**
     * Compares the exact binary values of the two doubles with no tolerance, so 39.9 and
     * 39.9000001 differ; compareTo ignores scale, and 0.0 and -0.0 compare equal.
     */
    private static boolean isSameCoordinate(double l, double r) {

        BigDecimal lbd = new BigDecimal(l);
        BigDecimal rbd = new BigDecimal(r);
        return lbd.compareTo(rbd) == 0 ? true : false;
    }

    /**
     * The ordinals 0, 1 and 2 are the form used in JSON.
     */
    public enum CityType implements NoProguard {
        BaiNuo, Map, Other
    }

    /**
     * 拼装成JSON字符串
     */
    @Override
    public String toString() {
        // Location fields are written only when isLocationEmpty is false, and hasLocation records
        // which case applied.
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        if (!isLocationEmpty()) {
            builder.put("latitude", getLatitude());
            builder.put("longitude", getLongitude());
            builder.put("cityName", getCityName());
            builder.put("cityCode", getCityCode());
            builder.put("shortCityName", getCityShortName());
            builder.put("address", getAddress());
            builder.put("districtId", getDistrictId());
            builder.put("districtName", getDistrictName());
            builder.put("cityUrl", getCityUrl());

            builder.put("hasLocation", true);
        } else {
            builder.put("hasLocation", false);

        }

        if (isSelectCityEmpty()) {//如果没有选择的city,那么选择的默认为定位的city
            builder.put("selectCityCode", getCityCode());
            builder.put("selectCityName", getCityName());
            builder.put("selectShortCityName", getCityShortName());
            builder.put("selectCityUrl", getCityUrl());
        } else {
            builder.put("selectCityCode", getSelectCityCode());
            builder.put("selectCityName", getSelectCityName());
            builder.put("selectShortCityName", getSelectShortCityName());
            builder.put("selectCityUrl", getSelectCityUrl());
        }

        // Written as the ordinal, so Map becomes 1, which the constructor reads back.
        builder.put("cityType", getCityType().ordinal());
        // Extra parameters are written after the standard keys.
        if (getOtherParamsMap() != null && getOtherParamsMap().size() != 0) {
            Set<Map.Entry> set = getOtherParamsMap().entrySet();
            for (Map.Entry entry : set) {
                builder.put((String) entry.getKey(), entry.getValue());
            }
        }
        return builder.end();
    }

    /**
     * 浅拷贝成一个DcpsLocation对象
     */
    @Override
    public DcpsLocation clone() {
        // A clone shares otherParamsMap with the original, so adding extension params to one
        // changes the other; the catch cannot run because the class implements Cloneable.
        DcpsLocation dcpsLocation = null;
        try {
            dcpsLocation = (DcpsLocation) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dcpsLocation;
    }

    /**
     * 是否未定位
     */
    public boolean isLocationEmpty() {
        // True if latitude or longitude is within 1e-6 of zero, or the city code is empty; for
        // example latitude 31.2 with longitude 0 counts as empty whatever the city code.
        return Math.abs(latitude - 0) <= 1e-6 || Math.abs(longitude - 0) <= 1e-6 || TextUtils.isEmpty(cityCode);
    }

    public boolean isSelectCityEmpty() {
        // Only the chosen city code decides this; a chosen name without a code counts as empty.
        return TextUtils.isEmpty(getSelectCityCode());
    }

    /**
     * 清空定位城市的各个字段，选择的城市保留
     */
    public void clearLocationCity() {
        // Coordinates are kept, but with cityCode null isLocationEmpty turns true, so toString
        // then writes hasLocation false and no location fields.
        cityCode = null;
        cityName = null;
        cityShortName = null;
        cityUrl = null;
        address = null;
        districtId = null;
        districtName = null;
    }

    public void setCityType(CityType type) {
        this.cityType = type;
    }

    public CityType getCityType() {
        return this.cityType;
    }

    /**
     * Merges into the existing map, so a repeated key takes the newest value.
     */
    public void addExtentionParams(Map map) {
        if (otherParamsMap == null) {
            otherParamsMap = new HashMap();
        }
        otherParamsMap.putAll(map);
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public HashMap getOtherParamsMap() {
        return otherParamsMap;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public String getSelectCityCode() {
        return selectCityCode;
    }

    public String getSelectCityName() {
        return selectCityName;
    }

    public String getSelectShortCityName() {
        return selectShortCityName;
    }

    public String getSelectCityUrl() {
        return selectCityUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
    }

    public void setSelectCityName(String selectCityName) {
        this.selectCityName = selectCityName;
    }

    public void setSelectShortCityName(String selectShortCityName) {
        this.selectShortCityName = selectShortCityName;
    }

    public void setSelectCityUrl(String selectCityUrl) {
        this.selectCityUrl = selectCityUrl;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects of other types, null included, are never equal.
        if (!(obj instanceof DcpsLocation)) {
            return false;
        } else if (obj != null && (!(this.isLocationEmpty() ^ ((DcpsLocation) obj).isLocationEmpty()))) {
            // If exactly one side lacks a location they differ; if both lack one they are equal
            // whatever else they hold; if both have one, only exact coordinates are compared, so
            // two locations at the same point in different cities are equal.
            return isLocationEmpty() && ((DcpsLocation) obj).isLocationEmpty() ? true : !isLocationEmpty() && isSameCoordinate(latitude, ((DcpsLocation) obj).getLatitude()) && isSameCoordinate(longitude, ((DcpsLocation) obj).getLongitude()) ? true : false;
        } else {
            return false;
        }
    }
}
