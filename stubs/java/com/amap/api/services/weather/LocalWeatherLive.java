package com.amap.api.services.weather;

/**
 * Stand-in for com.amap.api.services.weather.LocalWeatherLive (AMap search SDK): the live weather
 * fields HomePagersFragment reads.
 */
public class LocalWeatherLive {

    String weather;
    String temperature;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
