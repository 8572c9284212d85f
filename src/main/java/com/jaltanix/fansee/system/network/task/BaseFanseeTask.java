/*
 * Supplies the shared behaviour for this app's network tasks: the server base URL, request
 * encoding and response decoding. A request bean is serialized with fastjson, read back as a Map
 * and copied into HttpParams. A response body is read as a string and parsed with fastjson.
 * Subclasses give the endpoint path and may override the two-argument convertSuccess to choose the
 * result class.
 */
package com.jaltanix.fansee.system.network.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.u14d.commonlib.http.BaseRequest;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public abstract class BaseFanseeTask<T extends BaseRequest,V extends BaseResponse> extends BaseTask<T,V> {

    public static final String TAG = "BaseFanseeTask";

    public BaseFanseeTask(T request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    public Object convertSuccess(Response response) throws IOException {
        return convertSuccess(response.body().string(), BaseFanseeResBean.class);
    }

    /**
     * Parses the JSON into an instance of tClass. Subclasses that override this usually ignore
     * tClass.
     */
    public Object convertSuccess(String json, Class tClass) {

        return JSON.parseObject(json, tClass);
    }

    @Override
    public String getBaseURL() {
        // Every task built on this class uses the same base URL from RuntimeConfig.
        return RuntimeConfig.SERVER_BASE_URL;
    }

    @Override
    protected HttpParams buildMessage(BaseRequest request) {
        // Serializes through the bean's getters, so BaseReqBean's time and version are stamped at
        // this moment.
        final String json = JSON.toJSONString(request);

        // the request carries the session token, so its contents are not logged
        Log.d(TAG, "buildMessage");
        // Parses the JSON back into a Map so that each top-level property becomes one entry in
        // HttpParams.
        Map map = (Map) JSON.parse(json);
        HttpParams message = new HttpParams();
        message.put(map);
        LogCat.d(LOG_TAG, "---buildMessage");

        return message;
    }



    /**
     * 生成完整请求地址
     */
    public static String getUrlWithQueryString(String baseUrl, HttpParams message) {
        // A null message returns baseUrl unchanged. Otherwise "?" and the params' string form are
        // appended, so a base of "/api" becomes "/api?" followed by that string.
        return message != null ? baseUrl + "?" + message.toString() : baseUrl;
    }

    @Override
    protected void buildHeader(HttpHeaders headers) {
    }
}
