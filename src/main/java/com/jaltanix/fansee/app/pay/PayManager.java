/*
 * Runs WeChat and Alipay payments through one shared instance, created on the first getInstance
 * call, that keeps the page type and result listener between calls. Callers must call setPageType
 * first and pass a listener, or both pay methods throw before anything is sent. WeChat payment
 * builds a PayReq from server-issued order fields and hands it to the lazily created IWXAPI; its
 * outcome is not read here. Alipay payment runs the blocking PayTask on a background scheduler and
 * receives the result map on the main thread. It then posts that map as JSON to an order query
 * task, and the listener gets the server's verdict together with the current page type.
 */
package com.jaltanix.fansee.app.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.pay.WeChatPayApi;
import com.jaltanix.fansee.system.network.request.PayOrderQueryApiReq;
import com.jaltanix.fansee.system.network.response.BaseStatus;
import com.jaltanix.fansee.system.network.task.PayOrderQueryApiTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;

import java.util.Map;

/**
 * @Description 支付管理类
 */

public class PayManager {

    /**
     * Passed to WXAPIFactory only once, when getIWXAPI first builds the IWXAPI.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int PAGE_RECHANGE   = 0;
    public static final int PAGE_EXCHANGE   = 1;
    public static final String TAG = "PayManager";

    /**
     * Shared instance, so pageType and the listener set by one screen are still there for the next
     * caller.
     */
    private static PayManager payManager;
    private IWXAPI iwxapi;
    /**
     * Holds the Alipay subscription so the callbacks inside payZfb can reach it.
     */
    private Subscription sub;

    public OnPayResultListener getOnPayResultListener() {
        return onPayResultListener;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    /**
     * Replaced on every payWx or payZfb call; the Alipay callbacks use the listener passed as a
     * parameter, not this field.
     */
    private OnPayResultListener onPayResultListener;

    private PayManager() {
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Starts at -1, meaning unset; payWx and payZfb reject -1.
     */
    private int pageType = -1;//1、兑换 0、充值

    public static PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    /**
     * The first context passed fixes the IWXAPI; later calls ignore their context and return the
     * cached instance.
     */
    public IWXAPI getIWXAPI(Context context) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, APP_ID);
        }
        return iwxapi;
    }

    public boolean isSupportedWx(Context context) {
        IWXAPI iwxapi = getIWXAPI(context);
        // True only when WeChat is installed and reports an API level at or above this fixed
        // threshold; either check failing gives false.
        if (iwxapi.getWXAppSupportAPI() >= 570425345 && iwxapi.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    public void payWx(final Activity context, WeChatPayApi.DatasBean data, OnPayResultListener onPayResultListener) {
        // An unset page type or null listener throws an unchecked exception, so no payment request
        // is ever built.
        if (getPageType() == -1 || onPayResultListener == null) {
            throw new NumberFormatException("--error:请在调用前调用页面类型设置函数,并且实现回调接口");
        }
        setOnPayResultListener(onPayResultListener);
        final IWXAPI iwxapi = getIWXAPI(context);

        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        // The numeric timestamp becomes a string by concatenation with "".
        req.timeStamp = data.getTimestamp() + "";
        req.sign = data.getSign();
        // sendReq only launches WeChat; nothing in this method waits for or reports the payment
        // result.
        iwxapi.sendReq(req);

    }

    public void payZfb(Activity context, final String data, final OnPayResultListener onPayResultListener) {
        if (getPageType() == -1 || onPayResultListener == null) {
            throw new NumberFormatException("--error:请在调用前调用页面类型设置函数,并且实现回调接口");
        }

        setOnPayResultListener(onPayResultListener);
        final Activity activity = context;
        // Emits exactly one Map, the Alipay result, then completes.
        sub = Observable.create(new Observable.OnSubscribe<Map>() {

            @Override
            public void call(Subscriber<? super Map> subscriber) {
                subscriber.onStart();
                final PayTask aliPay = new PayTask(activity);// 构造PayTask 对象
                // payV2 blocks until the user leaves the payment flow, so it must stay off the
                // main thread.
                final Map map = aliPay.payV2(data, false);// 调用支付接口，获取支付结果
                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        })
        .observeOn(AndroidSchedulers.mainThread())// 更新UI
        .subscribeOn(Schedulers.computation())
        .doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (sub != null && sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
        })
        .subscribe(new Action1<Map>() {
            @Override
            public void call(Map map) {

                Log.d(TAG, "call==: " +  JSON.toJSONString(map));
                // The success flag is decided by the server, not the local map: the whole result
                // is sent as JSON, tagged "alipay".
                new PayOrderQueryApiTask(new PayOrderQueryApiReq(JSON.toJSONString(map), "alipay"),
                        new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        // If the status does not match network_success, or the data parses to
                        // null, the listener is never called.
                        if (response.getStatus().equals(context.getString(R.string.network_success))) {//请求成功

                            BaseStatus baseStatus = JSON.parseObject(response.getDatas(), BaseStatus.class);
                            if (baseStatus != null) {
                                // A logStatus of "1" reports success ("支付成功"); any other value
                                // reports failure ("支付失败").
                                if (baseStatus.getLogStatus().equals("1")) {
                                    onPayResultListener.onResult(true, getPageType(), "支付成功", "");
                                } else {
                                    onPayResultListener.onResult(false, getPageType(), "支付失败", "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int errorCode, String errorMsg) {
                        // A failed query request is reported as a payment failure.
                        onPayResultListener.onResult(false, getPageType(), "支付失败", "");
                    }
                }).excute(context);

                if (sub != null && sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
        });
    }

    /**
     * Gets a success flag, the page type stored when the result arrives, a title, and a message;
     * the calls shown always pass "" as the message.
     */
    public interface OnPayResultListener {
        void onResult(boolean success, int pageType, String title, String msg);
    }
}
