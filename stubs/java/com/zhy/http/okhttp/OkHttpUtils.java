/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils (hongyangAndroid okhttputils), which no registry serves.
 * Written from the app's calls: initClient(OkHttpClient) and post(). Runs over OkHttp 3.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /** Sets the client every later request goes through, and returns the instance. */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            if (sInstance == null) {
                sInstance = new OkHttpUtils(okHttpClient);
            } else if (okHttpClient != null) {
                // A later client replaces the current one here, unlike the library, which keeps
                // the first client.
                sInstance.mOkHttpClient = okHttpClient;
            }
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Runs the runnable on the main thread. */
    public void deliver(Runnable runnable) {
        mDelivery.post(runnable);
    }
}
