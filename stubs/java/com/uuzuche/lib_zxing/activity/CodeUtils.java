package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

/**
 * Stand-in for com.uuzuche.lib_zxing.activity.CodeUtils (the zxing scan library): only the result
 * callback that {@link CaptureFragment#setAnalyzeCallback} takes.
 */
public class CodeUtils {

    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
