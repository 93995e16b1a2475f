package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.amap.api.services.weather.WeatherSearch (AMap search SDK). The served AMap jar needs
 * AMap's servers, so under Robolectric it never answers.
 * <p>
 * searchWeatherAsyn() GETs {@value #WEATHER_URL}?city=&lt;city&gt;&amp;extensions=base (AMap web-service
 * JSON: status, info, lives[0].weather/temperature/...) on a background thread and calls
 * onWeatherLiveSearched(result, 1000) on the main thread; status not "1" or a failed request give
 * another code and a null result. A forecast query (the app makes none) is answered with no result.
 */
public class WeatherSearch {

    private static final String TAG = "WeatherSearch";
    static final String WEATHER_URL = "https://restapi.amap.com:8877/v3/weather/weatherInfo";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener mListener;
    private WeatherSearchQuery mQuery;

    public interface OnWeatherSearchListener {

        void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode);
    }

    /**
     * The context is ignored here; the AMap SDK uses it, for instance to read the app's API key
     * from its manifest.
     */
    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        mListener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        mQuery = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery query = mQuery;
        final OnWeatherSearchListener listener = mListener;
        if (query.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onWeatherForecastSearched(null, AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR);
                    }
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalWeatherLive live = null;
                int code;
                String url = HttpUrl.parse(WEATHER_URL).newBuilder()
                        .addQueryParameter("city", query.getCity())
                        .addQueryParameter("extensions", "base")
                        .build().toString();
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        JsonArray lives = json.getAsJsonArray("lives");
                        if ("1".equals(str(json, "status")) && lives != null && lives.size() > 0) {
                            JsonObject first = lives.get(0).getAsJsonObject();
                            live = new LocalWeatherLive();
                            // Only weather and temperature are copied from the first lives entry;
                            // AMap's LocalWeatherLive also exposes fields such as city, wind,
                            // humidity and report time.
                            live.weather = str(first, "weather");
                            live.temperature = str(first, "temperature");
                            code = AMapException.CODE_AMAP_SUCCESS;
                        } else {
                            Log.e(TAG, "weather status " + str(json, "status") + " " + str(json, "info"));
                            code = AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR;
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "weather failed: " + url, e);
                    // Every failure here, from an HTTP error to an unreadable body, becomes 1902,
                    // whereas the AMap SDK reports distinct codes for distinct causes.
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final LocalWeatherLiveResult result = live == null ? null : new LocalWeatherLiveResult(query, live);
                final int rCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onWeatherLiveSearched(result, rCode);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static String str(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
