/*
 * Builds an OkHttp client with 10-second connect and read timeouts and an interceptor that adds a
 * jwt header, then installs it in OkHttpUtils. Requests made through OkHttpUtils use these
 * settings once initOkHttp has run.
 */
package com.zaldefen.carosprojects.http;

import android.content.Context;

import com.zaldefen.carosprojects.utils.SPHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 初始化 OkHttp: 超时时间, 每个请求的 header 带上登录后保存的 jwt
 */
public class NetworkHelper {

    public static void initOkHttp(final Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request, so a token saved after initialisation is picked
                        // up without rebuilding the client.
                        String jwt = String.valueOf(SPHelper.getSimpleParam(context, "jwt", ""));
                        if (!"".equals(jwt)) {
                            // header() replaces any jwt header already present; when the stored
                            // value is empty the request goes out unchanged.
                            request = request.newBuilder().header("jwt", jwt).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }
}
