package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for com.uuzuche.lib_zxing.activity.CaptureFragment (the zxing scan library's camera
 * fragment), for ScanActivity. The camera is a device: in onResume the fragment reads the system
 * property {@value #PROP_SCAN_IMAGE} (the path of an image file); when it is set the image is decoded
 * off the main thread with zxing core (pixels read with javax.imageio, so it works whatever the graphics
 * mode) and onAnalyzeSuccess(null, text) or onAnalyzeFailed() is posted to the main thread. With no
 * setting nothing is decoded. The view (built in code) is a dark frame with a centred hint.
 */
public class CaptureFragment extends Fragment {

    private static final String TAG = "CaptureFragment";
    public static final String PROP_SCAN_IMAGE = "zxing.scan.image";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setBackgroundColor(Color.parseColor("#222222"));
        TextView hint = new TextView(getActivity());
        hint.setText("将二维码放入框内");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        frame.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String path = System.getProperty(PROP_SCAN_IMAGE);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Like the camera, no result comes after the fragment has left the front.
                        if (!isResumed() || analyzeCallback == null) {
                            return;
                        }
                        if (text != null) {
                            // Passes null for the bitmap, unlike the library, which hands the
                            // captured barcode image along with the text.
                            analyzeCallback.onAnalyzeSuccess(null, text);
                        } else {
                            analyzeCallback.onAnalyzeFailed();
                        }
                    }
                });
            }
        }, "CaptureFragment").start();
    }

    private static String decode(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            Log.e(TAG, "decode failed: " + path, e);
            return null;
        }
    }
}
