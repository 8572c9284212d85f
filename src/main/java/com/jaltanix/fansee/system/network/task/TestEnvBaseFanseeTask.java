/*
 * Abstract layer between BaseFanseeTask and concrete tasks that adds no members; it only forwards
 * request and listener, so subclasses behave like direct BaseFanseeTask subclasses.
 */
package com.jaltanix.fansee.system.network.task;

import com.u14d.commonlib.http.BaseRequest;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;

/**
 * 网络基础请求类，测试环境
 * @param <T> 请求体
 * @param <V> 响应体
 */
public abstract class TestEnvBaseFanseeTask<T extends BaseRequest, V extends BaseResponse> extends BaseFanseeTask<T, V> {

    public TestEnvBaseFanseeTask(T request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
