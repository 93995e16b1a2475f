/*
 * Error-level logging under one fixed tag, switched on only through the public isDebug flag.
 */
package com.zaldefen.carosprojects.utils;

import android.util.Log;

/**
 * 日志管理，isDebug为false时不输出
 */
public class LogManager {

    public static boolean isDebug = false;

    private static final String TAG = "CarOS";

    public static void e(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
