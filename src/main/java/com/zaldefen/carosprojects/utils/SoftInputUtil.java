/*
 * Shows or hides the soft keyboard for an activity through the input method service.
 */
package com.zaldefen.carosprojects.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftInputUtil {

    /**
     * 隐藏或显示软键盘
     *
     * @param hide true 隐藏，false 显示
     */
    public static void optionSoftInput(Activity activity, boolean hide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused the decor view is used, so hiding still has a window token to pass.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (hide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may decline it or hide the keyboard on its own.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
