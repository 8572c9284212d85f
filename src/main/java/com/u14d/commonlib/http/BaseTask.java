/*
 * Base for one POST request through OkGo that also acts as the request's callback. excute builds
 * the URL, headers and parameters from the subclass hooks and hands this object to OkGo. onSuccess
 * and onError each turn the outcome into one listener call: onTaskSuccess for a response whose
 * status is "true", onTaskError otherwise.
 */
package com.u14d.commonlib.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.u14d.commonlib.utils.LogCat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络任务：把请求 POST 到 getBaseURL() + getURLPath()，在工作线程由 convertSuccess 解析响应，
 * 在主线程把结果交给监听者
 *
 * @param <T> 请求体
 * @param <V> 响应体
 */
public abstract class BaseTask<T extends BaseRequest, V extends BaseResponse> extends AbsCallback {
    /** 响应 status 的成功值 */
    public static final String STATUS_SUCCESS = "true";
    /** 没有得到服务器的业务响应（连接失败、无法解析）时的错误码；HTTP 错误时是 HTTP 状态码 */
    public static final int ERROR_CODE_NETWORK = -1;

    protected String LOG_TAG = getClass().getSimpleName();

    private final T request;
    private final IResponseListener listener;
    private long taskId;
    private long requestTimeOut;

    public BaseTask(T request, IResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public abstract String getBaseURL();

    protected abstract String getURLPath();

    protected abstract HttpParams buildMessage(BaseRequest request);

    protected abstract void buildHeader(HttpHeaders headers);

    /**
     * @param requestTimeOut 本次请求的超时，毫秒
     */
    public void setRequestTimeOut(long requestTimeOut) {
        this.requestTimeOut = requestTimeOut;
    }

    public void excute(Context context) {
        // Stamped on each execution; onTaskError receives it, while onTaskSuccess does not.
        taskId = System.currentTimeMillis();
        String url = getBaseURL() + getURLPath();
        LogCat.d(LOG_TAG, "---excute " + url);
        HttpHeaders headers = new HttpHeaders();
        buildHeader(headers);
        // Tagging with the Context lets OkGo cancel this request together with others started from
        // the same page.
        OkGo.post(url).tag(context).params(buildMessage(request)).headers(headers).timeOut(requestTimeOut).execute(this);
    }

    @Override
    public void onSuccess(Object result, Call call, Response response) {
        // Covers a null or non-BaseResponse result from the conversion, which is reported like a
        // network failure with code -1.
        if (!(result instanceof BaseResponse)) {
            LogCat.e(LOG_TAG, "---no response to parse");
            listener.onTaskError(taskId, ERROR_CODE_NETWORK, "no response");
            return;
        }
        BaseResponse res = (BaseResponse) result;
        if (STATUS_SUCCESS.equals(res.getStatus())) {
            listener.onTaskSuccess(res);
        } else {
            LogCat.d(LOG_TAG, "---refused " + res.getCode() + " " + res.getMsg());
            listener.onTaskError(taskId, res.getCode(), res.getMsg());
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        LogCat.e(LOG_TAG, "---onError " + e);
        // Without an HTTP response the code is -1, otherwise it is the HTTP status; String.valueOf
        // turns a null message into "null".
        listener.onTaskError(taskId, response != null ? response.code() : ERROR_CODE_NETWORK, String.valueOf(e.getMessage()));
    }
}
