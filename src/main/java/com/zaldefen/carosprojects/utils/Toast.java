/*
 * Shows a short platform toast; the class shadows android.widget.Toast, so that one is written out
 * in full.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;

/**
 * 短时间Toast提示
 */
public class Toast {

    public static void show(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
