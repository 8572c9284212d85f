/*
 * Receives a network task's outcome: the typed response, or the task id with an error.
 */
package com.u14d.commonlib.http;

/**
 * 网络任务的结果，在主线程回调
 */
public interface IResponseListener<T extends BaseResponse> {

    void onTaskSuccess(T response);

    void onTaskError(long taskId, int errorCode, String errorMsg);
}
