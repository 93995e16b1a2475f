/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar (gyf-dev ImmersionBar 2.x), which no registry serves.
 * Written from the app's calls: the chained settings are applied to the activity's window by init():
 * the content is laid out behind a coloured (default transparent) status bar, the navigation bar
 * gets its colour, a dark status bar font sets the light-status-bar flag (below Android 6 the bar
 * colour is darkened instead), fitsSystemWindows goes on the root of the activity's content view,
 * and keyboardEnable makes the window resize for the soft keyboard.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity mActivity;
    private boolean mFitsSystemWindows;
    private int mStatusBarColor = Color.TRANSPARENT;
    private Integer mNavigationBarColor;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * @param darkModeAlpha where the system cannot draw a dark status bar font (below Android 6),
     *                      the status bar colour is blended with black by this amount instead
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float darkModeAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = darkModeAlpha;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public void init() {
        // Below Android 5 this stub does nothing, while the library still makes the status bar
        // translucent on Android 4.4.
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int statusBarColor = mStatusBarColor;
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusBarColor = blendWithBlack(statusBarColor, mDarkFontAlpha);
            }
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(statusBarColor);
        if (mNavigationBarColor != null) {
            window.setNavigationBarColor(mNavigationBarColor);
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The content root may not exist yet when init() runs from onCreate before setContentView;
        // then it is set once the decor view is attached.
        if (!applyFitsSystemWindows()) {
            window.getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    applyFitsSystemWindows();
                }
            });
        }
    }

    private boolean applyFitsSystemWindows() {
        if (mActivity == null) {
            return true;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return false;
        }
        View root = content.getChildAt(0);
        root.setFitsSystemWindows(mFitsSystemWindows);
        root.requestApplyInsets();
        return true;
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * alpha) : Color.alpha(color),
                (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }

    /** Releases the activity. */
    public void destroy() {
        mActivity = null;
    }

    /** Makes room for the status bar above a title bar drawn behind it: pads (and heightens) the view. */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
