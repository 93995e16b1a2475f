package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for com.amap.api.location.AMapLocation (AMap location SDK): a position with the
 * reverse-geocoded address the app reads. errorCode 0 = success, 4 = network request failed,
 * 12 = no position (no fix or no location permission).
 */
public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "";
    String city = "";
    String cityCode = "";
    String adCode = "";
    String province = "";
    String district = "";
    String address = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
