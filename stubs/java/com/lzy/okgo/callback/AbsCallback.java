// Stand-in for OkGo's callback (com.lzy.okgo.callback.AbsCallback): onBefore on the caller's thread,
// convertSuccess on the worker thread that received the answer, onSuccess or onError on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the answer into the object that onSuccess receives; by default the body is left for onSuccess to read. */
    public Object convertSuccess(Response response) throws Exception {
        return null;
    }

    public abstract void onSuccess(Object result, Call call, Response response);

    /** response is null when no answer came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** The stand-in reports no upload progress: this is only a hook to override. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
