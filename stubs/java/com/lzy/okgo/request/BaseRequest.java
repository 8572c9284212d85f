// Stand-in for OkGo's request (com.lzy.okgo.request.BaseRequest): sends itself through okhttp3 and hands
// the answer to an AbsCallback (convertSuccess on okhttp3's thread, onSuccess/onError on the main thread).
package com.lzy.okgo.request;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected long timeOut;

    /**
     * Only the headers and parameters set on this request are sent; OkGo also copies its global
     * common headers and parameters into each new request, which this stub never does.
     */
    protected BaseRequest(String url) {
        this.url = url;
    }

    /** The okhttp3 request, without its headers. */
    protected abstract Request.Builder generateRequest();

    public void execute(final AbsCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onBefore(this);
        Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        OkHttpClient client = okGo.getOkHttpClient();
        if (timeOut > 0) {
            client = client.newBuilder().connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS).writeTimeout(timeOut, TimeUnit.MILLISECONDS).build();
        }
        if (okGo.getDebugTag() != null) {
            Log.d(okGo.getDebugTag(), request.method() + " " + request.url());
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (okGo.getDebugTag() != null) {
                    Log.d(okGo.getDebugTag(), response.code() + " " + call.request().url());
                }
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final Object result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                }
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(result, call, response);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(final AbsCallback callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, response, e);
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }
}
