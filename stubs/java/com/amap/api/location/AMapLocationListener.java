package com.amap.api.location;

/**
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK), implemented by
 * HomePagersFragment and SelectCityActivity. Called on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation aMapLocation);
}
