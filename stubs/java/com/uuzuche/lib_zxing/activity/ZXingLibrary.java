package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (the zxing scan library's init), written
 * from CarOSApplication's call {@code ZXingLibrary.initDisplayOpinion(this)}: keeps the display metrics.
 */
public class ZXingLibrary {

    static DisplayMetrics sDisplayMetrics;

    public static void initDisplayOpinion(Context context) {
        sDisplayMetrics = context.getResources().getDisplayMetrics();
    }
}
