/*
 * Receives the payment result that the WeChat SDK delivers and turns it into a call on the
 * PayManager result listener. onCreate and onNewIntent hand the intent to the IWXAPI from the
 * PayManager singleton, which calls onResp on this handler. A pay response the SDK reports as
 * successful is confirmed by a server order query before the listener hears success. An SDK error
 * or a failed query reports failure. The listener and page type are read from PayManager at
 * callback time; if no listener is set, the activity still finishes.
 */
package com.jaltanix.fansee.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.pay.PayManager;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.network.request.PayOrderQueryApiReq;
import com.jaltanix.fansee.system.network.response.BaseStatus;
import com.jaltanix.fansee.system.network.task.PayOrderQueryApiTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;

public class WXPayEntryActivity extends BaseTitleActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = PayManager.getInstance().getIWXAPI(context);
        // handleIntent parses the intent and, for a response, calls onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText("详情");
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, since onResp reads an extra from getIntent and would
        // otherwise see the intent that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: ----:" + Thread.currentThread().getName() + ":" + getIntent().getStringExtra("a"));
        Log.d(TAG, "onResp: " + JSON.toJSONString(resp));
        // Only payment responses are handled; any other response type leaves the activity open
        // with nothing done.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            showWaitingDlg(false);
            // errCode 0 is the SDK's success code; only then is the order confirmed with the
            // server, sending the whole response as JSON with the channel name "wechat".
            if (resp.errCode == 0) {
                PayOrderQueryApiTask payOrderQueryApiTask = new PayOrderQueryApiTask(new PayOrderQueryApiReq(JSON.toJSONString(resp), "wechat"), new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        dismissWaitingDlg();
                        // If the status differs from the network_success string, or the data parse
                        // to null, the dialog is dismissed but no listener is called and the
                        // activity stays open.
                        if (response.getStatus().equals(getString(R.string.network_success))) {
                            BaseStatus status = JSON.parseObject(response.getDatas(), BaseStatus.class);
                            if (status != null) {
                                PayManager.OnPayResultListener onPayResultListener = PayManager.getInstance().getOnPayResultListener();
                                // A logStatus of "1" counts as a paid order; any other value
                                // reports failure with the same page type.
                                if (status.getLogStatus().equals("1")) {
                                    if (onPayResultListener != null) {
                                        onPayResultListener.onResult(true, PayManager.getInstance().getPageType(), "支付成功", "");
                                    }
                                    finish();
                                } else {
                                    if (onPayResultListener != null) {
                                        onPayResultListener.onResult(false, PayManager.getInstance().getPageType(), "支付失败", "");
                                    }
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int errorCode, String errorMsg) {
                        dismissWaitingDlg();
                        PayManager.OnPayResultListener onPayResultListener = PayManager.getInstance().getOnPayResultListener();
                        if (onPayResultListener != null) {
                            onPayResultListener.onResult(false, PayManager.getInstance().getPageType(), "支付失败", "");
                        }
                        finish();
                    }
                });
                payOrderQueryApiTask.excute(this);

            } else {
                // Any nonzero errCode, including a user cancel, is reported as failure without
                // contacting the server.
                dismissWaitingDlg();
                PayManager.OnPayResultListener onPayResultListener = PayManager.getInstance().getOnPayResultListener();
                if (onPayResultListener != null) {
                    onPayResultListener.onResult(false, PayManager.getInstance().getPageType(), "支付失败", "");
                }
                finish();
            }
        }
    }
}
