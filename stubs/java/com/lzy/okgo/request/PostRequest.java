// Stand-in for OkGo's POST (com.lzy.okgo.request.PostRequest): a form body, or a multipart body when
// the parameters hold files.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Like headers below, this swaps in the caller's object, dropping entries set before and
     * sending that object as it stands at execute; OkGo instead adds the given entries to those
     * the request holds.
     */
    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    public PostRequest headers(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    /** Connect, read and write time-out of this request alone, in milliseconds. */
    public PostRequest timeOut(long milliseconds) {
        this.timeOut = milliseconds;
        return this;
    }

    @Override
    protected Request.Builder generateRequest() {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> files : params.fileParamsMap.entrySet()) {
                for (HttpParams.FileWrapper wrapper : files.getValue()) {
                    multipart.addFormDataPart(files.getKey(), wrapper.fileName, RequestBody.create(wrapper.contentType, wrapper.file));
                }
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
