/*
 * Stand-in for com.zhy.http.okhttp.request.RequestCall (okhttputils), which no registry serves.
 * execute(Callback) enqueues the request on OkHttp's threads; parseNetworkResponse runs there and
 * onResponse / onError are delivered on the main thread. A non-2xx status is an error.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    /**
     * The id is fixed at 0. In the library it comes from the builder's id(int) and is passed back
     * to every callback.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call buildCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    /**
     * No onBefore or progress callbacks are made, and a cancelled call is not reported apart from
     * other failures, unlike the library.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = buildCall();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(utils, c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(utils, c, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, c, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(OkHttpUtils utils, final Call call, final Exception e, final Callback<?> callback) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
