package com.amap.api.services.core;

/**
 * Stand-in for com.amap.api.services.core.AMapException (AMap search SDK): the result codes the app
 * and the stand-in WeatherSearch use.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The request did not reach the service or got no readable answer. */
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;
    /** The service answered with status other than "1". */
    public static final int CODE_AMAP_SERVICE_UNKNOWN_ERROR = 1900;
}
