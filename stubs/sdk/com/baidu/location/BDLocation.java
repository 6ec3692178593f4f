// Stand-in for the Baidu location SDK: a position fix as LocationClient delivers it.
package com.baidu.location;

public class BDLocation {

    /** A network fix: the type the stand-in's fixes carry. */
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    int locType;
    String addrStr;
    String city;
    String cityCode;
    String district;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getNetworkLocationType() {
        return "wf";
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
