/*
 * Screen helpers: the width in pixels and dp-to-pixel conversion using the display density.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5,
        // which becomes 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
