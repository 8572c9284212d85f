// Stand-in for OkGo (com.lzy.okgo.OkGo, not served by the registry): the global client set up in
// FanApplication and the entry of MediaUploader's posts; the requests go out through okhttp3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private String debugTag;

    public static void init(Application application) {
        instance = new OkGo();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Requests and answers are logged under this tag. */
    public OkGo debug(String tag) {
        debugTag = tag;
        return this;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public OkGo setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** The stand-in keeps no cache: NO_CACHE is its only mode. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** The stand-in keeps no cache, so there is no cache time to keep. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** Callbacks reach the caller on the main thread. */
    public Handler getDelivery() {
        return delivery;
    }
}
