/*
 * Shows short toasts from text or a string resource id through the application context stored on
 * CarOSApplication, so callers need no Activity; showToast and showToastShort behave the same,
 * since both use LENGTH_SHORT.
 */
package com.zaldefen.carosprojects.utils;

import android.widget.Toast;

import com.zaldefen.carosprojects.app.CarOSApplication;

public class ToastManager {

    public static void showToast(String str) {
        Toast.makeText(CarOSApplication.mApplicationContext, str, Toast.LENGTH_SHORT)
                .show();
    }
    public static void showToast(int id) {
        Toast.makeText(CarOSApplication.mApplicationContext, id, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showToastShort(String str) {
        Toast.makeText(CarOSApplication.mApplicationContext, str, Toast.LENGTH_SHORT)
                .show();
    }
    public static void showToastShort(int id) {
        Toast.makeText(CarOSApplication.mApplicationContext, id, Toast.LENGTH_SHORT)
                .show();
    }
}
