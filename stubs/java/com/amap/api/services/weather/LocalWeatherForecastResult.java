package com.amap.api.services.weather;

/**
 * Stand-in for com.amap.api.services.weather.LocalWeatherForecastResult (AMap search SDK). The app
 * asks for live weather only; this type just appears in the listener.
 */
public class LocalWeatherForecastResult {
}
