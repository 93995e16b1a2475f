/*
 * Downloads the file on a plain thread with no notification or progress, then opens the system
 * installer; the library instead downloads in a service that shows progress in a notification.
 */
package com.king.app.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.king.app.updater.AppUpdater (the app-update library), written from the app's one
 * call: {@code new AppUpdater(context, url).start()}.
 * Downloads the file with its own OkHttpClient on a background thread into the app's external files
 * dir (or the files dir), then asks the system to install it. Errors are logged, not thrown.
 */
public class AppUpdater {

    private static final String TAG = "AppUpdater";

    private final Context mContext;
    private final String mUrl;

    public AppUpdater(Context context, String url) {
        mContext = context.getApplicationContext();
        mUrl = url;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "AppUpdater").start();
    }

    private void download() {
        try {
            Request request = new Request.Builder().url(mUrl).build();
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e(TAG, "download failed: HTTP " + response.code() + " " + mUrl);
                    return;
                }
                File dir = mContext.getExternalFilesDir(null);
                if (dir == null) {
                    dir = mContext.getFilesDir();
                }
                String name = Uri.parse(mUrl).getLastPathSegment();
                if (TextUtils.isEmpty(name)) {
                    name = "update.apk";
                }
                final File file = new File(dir, name);
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install(file);
                    }
                });
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + mUrl, e);
        }
    }

    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A plain file URI is used here, while the library serves the APK through its own
            // FileProvider on newer Android versions.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "install failed: " + file, e);
        }
    }
}
