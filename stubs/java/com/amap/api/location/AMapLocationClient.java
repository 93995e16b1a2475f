package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK). The served AMap jar needs
 * AMap's servers and a device's positioning, so under Robolectric it never gives a city.
 * <p>
 * startLocation() takes the device's last known position from LocationManager (GPS, then network;
 * none or no permission → errorCode 12 "定位失败"), then on a background thread reverse-geocodes it with
 * GET {@value #REGEO_URL}?location=&lt;lon&gt;,&lt;lat&gt; (AMap web-service JSON: status, regeocode.formatted_address,
 * regeocode.addressComponent.province/city/citycode/adcode/district; a failure → errorCode 4).
 * The result reaches the listener once per startLocation, on the main thread, unless stopLocation or
 * onDestroy came first.
 */
public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";
    static final String REGEO_URL = "https://restapi.amap.com:8877/v3/geocode/regeo";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption;
    /** Bumped by every start/stop, so a late answer of an earlier start is dropped. */
    private volatile int mRound;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        final int round = ++mRound;
        final Location position = lastKnownPosition();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate(position);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (round == mRound && mListener != null) {
                            mListener.onLocationChanged(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void stopLocation() {
        mRound++;
    }

    public void onDestroy() {
        mRound++;
        mListener = null;
    }

    private Location lastKnownPosition() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
            return null;
        }
    }

    private static AMapLocation locate(Location position) {
        AMapLocation result = new AMapLocation("lbs");
        if (position == null) {
            result.errorCode = 12;
            result.errorInfo = "定位失败";
            return result;
        }
        // Device coordinates pass through as WGS-84, while AMap's own client reports GCJ-02 in
        // mainland China.
        result.setLatitude(position.getLatitude());
        result.setLongitude(position.getLongitude());
        String url = REGEO_URL + "?location="
                + String.format(Locale.US, "%.6f,%.6f", position.getLongitude(), position.getLatitude());
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (!"1".equals(str(json, "status"))) {
                    throw new java.io.IOException("status " + str(json, "status") + " " + str(json, "info"));
                }
                JsonObject regeocode = json.getAsJsonObject("regeocode");
                JsonObject component = regeocode.getAsJsonObject("addressComponent");
                result.address = str(regeocode, "formatted_address");
                result.province = str(component, "province");
                result.city = str(component, "city");
                result.cityCode = str(component, "citycode");
                result.adCode = str(component, "adcode");
                result.district = str(component, "district");
                result.errorCode = 0;
                result.errorInfo = "success";
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "regeo failed: " + url, e);
            result.errorCode = 4;
            result.errorInfo = "网络连接异常";
        }
        return result;
    }

    /** A string member; AMap answers [] instead of "" for an empty one. */
    private static String str(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
