package com.amap.api.location;

/**
 * Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK), with the setters
 * HomePagersFragment and SelectCityActivity call. The stand-in client answers once per startLocation
 * whatever these say.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * AMap also offers Battery_Saving and Device_Sensors; only this one exists here.
         */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean wifiActiveScan;
    private boolean mockEnable;
    private long interval;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
