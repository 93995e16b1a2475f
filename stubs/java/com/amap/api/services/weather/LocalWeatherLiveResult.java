package com.amap.api.services.weather;

/**
 * Stand-in for com.amap.api.services.weather.LocalWeatherLiveResult (AMap search SDK).
 */
public class LocalWeatherLiveResult {

    private final WeatherSearchQuery query;
    private final LocalWeatherLive liveResult;

    LocalWeatherLiveResult(WeatherSearchQuery query, LocalWeatherLive liveResult) {
        this.query = query;
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() {
        return liveResult;
    }
}
