/*
 * Base OkHttpUtils callback that parses the response body with Gson into clazz and logs failures,
 * toasting them when a usable context exists. It can show a loading HUD for the life of the
 * request. Subclasses override onResponse; the base version does nothing.
 */
package com.zaldefen.carosprojects.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zaldefen.carosprojects.utils.HUD;
import com.zaldefen.carosprojects.utils.LogManager;
import com.zaldefen.carosprojects.utils.Toast;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调: 用 Gson 把返回的 json 解析成 clazz,
 * showLoading 为 true 时请求期间显示加载框
 */
public class HttpCallBack<T> extends Callback<T> {

    private Class<T> clazz;
    private boolean showLoading;
    private Context context;

    public HttpCallBack(Class<T> clazz, boolean showLoading, Context context) {
        this.clazz = clazz;
        this.showLoading = showLoading;
        this.context = context;
        // The HUD appears as soon as the callback is constructed, which happens when it is passed
        // to execute.
        if (showLoading && context != null) {
            HUD.getInstance().show(context);
        }
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String json = response.body().string();
        return new Gson().fromJson(json, clazz);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogManager.e("网络请求失败: " + e);
        // No toast is shown without a context or when the context is a finishing Activity; the
        // error is still logged.
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            Toast.show(context, "网络请求失败");
        }
    }

    @Override
    public void onResponse(T response, int id) {
    }

    @Override
    public void onAfter(int id) {
        // Dismisses whenever showLoading is set, pairing with the show in the constructor.
        if (showLoading) {
            HUD.getInstance().dismiss();
        }
    }
}
