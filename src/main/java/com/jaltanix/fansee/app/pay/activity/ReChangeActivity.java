/*
 * A wallet top-up screen. The user picks a preset coin amount or types one, chooses WeChat or
 * Alipay, and presses recharge. The text amount in coinCount is shared by the preset buttons and
 * the text watcher, and the watcher keeps the highlighted preset in step with what is typed. On
 * recharge, coinCount is checked, divided by 10 to give the money amount, and sent in a request
 * task for the chosen channel. A successful reply passes the order to PayManager, and its result
 * message is shown in one reused dialog. initView has to run before initListener and before any
 * click, since both use the views and drawables it fills in.
 */
package com.jaltanix.fansee.app.pay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.PayManager;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.pay.AliPayApi;
import com.jaltanix.fansee.system.common.bean.pay.WeChatPayApi;
import com.jaltanix.fansee.system.network.request.AliPayApiReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.AliPayApiTask;
import com.jaltanix.fansee.system.network.task.WeChatPayApiTask;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

import java.math.BigDecimal;

/**
 * 充值钱包
 */

@SuppressWarnings("all")
public class ReChangeActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Preset amount buttons; their order in rtvCountArray gives the index that setSelect uses.
     */
    private RoundTextView rtv_100;
    private RoundTextView rtv_200;
    private RoundTextView rtv_500;
    private RoundTextView rtv_1000;
    /**
     * Channel choices and the submit button.
     */
    private RoundTextView rtv_pay_wx;
    private RoundTextView rtv_pay_zfb;
    private RoundTextView rtv_recharge;

    /**
     * Free-entry amount field; its text watcher keeps coinCount and the preset highlight in step
     * with typing.
     */
    private EditText et_gold_coin_count;

    /**
     * Trailing indicators swapped between the two channel buttons to mark the chosen one; they are
     * sized in initView.
     */
    private Drawable rightSelect;//微信支付和支付宝支付的 右侧图片
    private Drawable rightUnSelect;//微信支付和支付宝支付的 右侧图片

    /**
     * Preset amount strings; the watcher compares typed text against these exactly, so "0100" or
     * "100.0" highlights no preset.
     */
    private static final String COINCOUNT_100 = "100";
    private static final String COINCOUNT_200 = "200";
    private static final String COINCOUNT_500 = "500";
    private static final String COINCOUNT_1000 = "1000";

    /**
     * Current amount as text, empty when nothing is entered; the recharge handler reads it.
     */
    private String coinCount = "";//充值数量

    /**
     * Index 0 to 3 matches 100, 200, 500 and 1000.
     */
    private RoundTextView[] rtvCountArray;


    /**
     * Starts as WeChat; only the two channel buttons change it.
     */
    private boolean useWXPay = true;//使用微信支付

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_re_charge;
    }

    @Override
    protected void initView() {
        setTitleText("钱包充值");

        et_gold_coin_count = (EditText) findViewById(R.id.et_gold_coin_count);

        rtv_100 = (RoundTextView) findViewById(R.id.rtv_100);
        rtv_200 = (RoundTextView) findViewById(R.id.rtv_200);
        rtv_500 = (RoundTextView) findViewById(R.id.rtv_500);
        rtv_1000 = (RoundTextView) findViewById(R.id.rtv_1000);

        rtv_pay_wx = (RoundTextView) findViewById(R.id.rtv_pay_wx);
        rtv_pay_zfb = (RoundTextView) findViewById(R.id.rtv_pay_zfb);
        rtv_recharge = (RoundTextView) findViewById(R.id.rtv_recharge);

        rtvCountArray = new RoundTextView[]{rtv_100, rtv_200, rtv_500, rtv_1000};

        rightSelect = getResources().getDrawable(R.drawable.circle_dot_yellow);
        rightUnSelect = getResources().getDrawable(R.drawable.circle_stroke_black);

        // 这一步必须要做,否则不会显示.
        int height = DisplayUtils.dip2px(this, 20);
        // setCompoundDrawables draws with the bounds the drawable already has rather than its
        // intrinsic size, so both are fixed here to a square 20dp converted to pixels.
        rightSelect.setBounds(0, 0, height, height);
        rightUnSelect.setBounds(0, 0, height, height);
    }

    @Override
    protected void initListener() {
        rtv_100.setOnClickListener(this);
        rtv_200.setOnClickListener(this);
        rtv_500.setOnClickListener(this);
        rtv_1000.setOnClickListener(this);

        rtv_pay_wx.setOnClickListener(this);
        rtv_pay_zfb.setOnClickListener(this);
        rtv_recharge.setOnClickListener(this);

        et_gold_coin_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the ones made by setText in onClick and by
                // s.clear() below.
                String coinCountStr = s.toString();


                // A single "0" is wiped at once. The clear re-enters this method with empty text,
                // and the else branch then resets coinCount to "".
                if (coinCountStr.length() == 1 && coinCountStr.equals("0")) {
                    s.clear();
                    return;
                }

                if (StringUtils.isNotEmpty(coinCountStr)) {
                    coinCount = coinCountStr;

                    // Clear all highlights first, so an amount that is not a preset leaves none
                    // selected.
                    setSelect(-1);

                    int coinValue = -1;

                    // Maps exact preset text to its index. For example, "500" gives 2, while "250"
                    // leaves -1.
                    switch (coinCount) {
                        case COINCOUNT_100:
                            coinValue = 0;
                            break;
                        case COINCOUNT_200:
                            coinValue = 1;
                            break;
                        case COINCOUNT_500:
                            coinValue = 2;
                            break;
                        case COINCOUNT_1000:
                            coinValue = 3;
                            break;
                    }

                    // Only indexes 0 to 3 highlight a button; -1 matches no case and leaves
                    // everything white.
                    switch (coinValue) {
                        case 0:
                            setSelect(0);
                            break;
                        case 1:
                            setSelect(1);
                            break;
                        case 2:
                            setSelect(2);
                            break;
                        case 3:
                            setSelect(3);
                            break;
                    }

                } else {
                    // An empty field means no amount, so the recharge check will refuse it.
                    coinCount = "";
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_100:
                // Each preset sets coinCount and writes it into the field, which re-runs the
                // watcher with the same highlight. It then moves the cursor to the end of the
                // text.
                coinCount = COINCOUNT_100;
                et_gold_coin_count.setText(coinCount);//会触发afterTextChanged
                et_gold_coin_count.setSelection(coinCount.length());

                setSelect(0);

                break;
            case R.id.rtv_200:
                coinCount = COINCOUNT_200;
                et_gold_coin_count.setText(coinCount);//会触发afterTextChanged
                et_gold_coin_count.setSelection(coinCount.length());

                setSelect(1);

                break;
            case R.id.rtv_500:
                coinCount = COINCOUNT_500;
                et_gold_coin_count.setText(coinCount);//会触发afterTextChanged
                et_gold_coin_count.setSelection(coinCount.length());

                setSelect(2);

                break;
            case R.id.rtv_1000:
                coinCount = COINCOUNT_1000;
                et_gold_coin_count.setText(coinCount);//会触发afterTextChanged
                et_gold_coin_count.setSelection(coinCount.length());

                setSelect(3);

                break;


            case R.id.rtv_pay_wx:
                // Move the filled indicator to the chosen channel and the outline to the other.
                rtv_pay_wx.setCompoundDrawables(null, null, rightSelect, null);
                rtv_pay_zfb.setCompoundDrawables(null, null, rightUnSelect, null);

                useWXPay = true;

                break;
            case R.id.rtv_pay_zfb:
                rtv_pay_wx.setCompoundDrawables(null, null, rightUnSelect, null);
                rtv_pay_zfb.setCompoundDrawables(null, null, rightSelect, null);

                useWXPay = false;

                break;
            case R.id.rtv_recharge:

                // Set on PayManager before any check, so it is set even when the amount is then
                // refused.
                PayManager.getInstance().setPageType(0);

                // Refuses empty text, "0" and any single character. For example, "5" is refused
                // and "10" passes. For whole numbers without a leading zero, this length test is
                // what enforces the minimum of 10 in the message.
                if (!StringUtils.isNotEmpty(coinCount) || coinCount.equals("0") || coinCount.length() < 2) {
                    ToastUtils.toastShort("请输入或选择充值数量^_^,不能小于10");
                    return;
                }

                if (useWXPay) {
                    // The WeChat path stops before any request if PayManager reports that WeChat
                    // is not supported.
                    if (!PayManager.getInstance().isSupportedWx(context)) {
                        ToastUtils.toastShort("您的微信版本过低，请升级");
                        return;
                    }
                    // The money amount is coins divided by 10 as a double, turned into text
                    // through BigDecimal.valueOf. For example, "100" gives "10.0" and "15" gives
                    // "1.5". coinCount has to parse as a number at this point.
                    WeChatPayApiTask weChatPayApiTask = new WeChatPayApiTask(InitRequest.initWeChatPayApiReq(LoginManager.getInstance(context).getUserNameKey(), "", "4", BigDecimal.valueOf(Double.valueOf(coinCount) / 10).toString()), new IResponseListener<WeChatPayApi>() {
                        @Override
                        public void onTaskSuccess(WeChatPayApi weChatPayApi) {
                            dismissWaitingDlg();
                            // Payment starts only when the status equals the network_success
                            // string and the data is non-null; otherwise the reply ends silently.
                            if (weChatPayApi.getStatus().equals(getString(R.string.network_success))) {
                                WeChatPayApi.DatasBean weChatBean = weChatPayApi.getData();
                                if (weChatBean != null) {

                                    // A new waiting dialog covers the hand-off to the payment app;
                                    // onResume closes it when the user comes back.
                                    showWaitingDlg(false);
                                    PayManager.getInstance().payWx(ReChangeActivity.this, weChatBean, new PayManager.OnPayResultListener() {
                                        @Override
                                        public void onResult(boolean isSuccess, int errorCode, String message, String outTradeNo) {
                                            // The dialog shows the message whatever the value of
                                            // isSuccess.
                                            showResultDialog(message);
                                        }
                                    });

                                }
                            }
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                            // On failure only the waiting dialog closes, and no message reaches
                            // the user.
                            dismissWaitingDlg();
                        }
                    });

                    excuteTask(weChatPayApiTask);

                } else {
                    // The same coins-divided-by-10 amount is used, but in this request it is the
                    // second argument and the "4" is third, unlike the WeChat call.
                    AliPayApiReq aliPayApiReq = new AliPayApiReq(LoginManager.getInstance(context).getUserNameKey(), BigDecimal.valueOf(Double.valueOf(coinCount) / 10).toString(), "4");
                    AliPayApiTask aliPayApiTask = new AliPayApiTask(aliPayApiReq, new IResponseListener<AliPayApi>() {
                        @Override
                        public void onTaskSuccess(final AliPayApi aliPayApi) {
                            dismissWaitingDlg();
                            // Alipay also needs logStatus "1" inside data; the order string for
                            // the payment app is the nested data value.
                            if (aliPayApi.getStatus().equals(getString(R.string.network_success)) && aliPayApi.getData().getLogStatus().equals("1")) {
                                String aliOrder = aliPayApi.getData().getData();
                                showWaitingDlg(false);
                                PayManager.getInstance().payZfb(ReChangeActivity.this, aliOrder, new PayManager.OnPayResultListener() {
                                    @Override
                                    public void onResult(boolean isSuccess, int errorCode, String message, String outTradeNo) {
                                        showResultDialog(message);
                                    }
                                });

                            }
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                            dismissWaitingDlg();
                        }
                    });

                    excuteTask(aliPayApiTask, false);
                }

                break;
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * One result dialog at most; both of its buttons set this back to null, so the next result
     * builds a fresh dialog.
     */
    NormalDialog resultDialog;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Closes any waiting dialog left open by the payment hand-off; an exception is caught
            // so that resuming cannot fail on it.
            dismissWaitingDlg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示充值结果对话框
     *
     * @param content
     */
    public void showResultDialog(String content) {
        // Shows nothing unless context is a BaseFanseeActivity.
        if (!(context instanceof BaseFanseeActivity)) {
            return;
        }

        BaseFanseeActivity baseActivity = (BaseFanseeActivity) context;

        //普通对话框,相同提示,只显示一个
        if (resultDialog == null || !resultDialog.isShowing()) {


            // While a dialog is showing, a new result is dropped. The content is set only when the
            // dialog is built, so a kept dialog that was hidden shows its first message again.
            if (resultDialog == null) {
                resultDialog = new NormalDialog(baseActivity);
                resultDialog.content(content)//
                        .style(1)//
                        .title("充值结果")
                        .btnNum(2)
                        .btnText("继续充值", "回到钱包");

                resultDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // "Continue" only closes the dialog and drops the reference,
                                // leaving the user on this screen.
                                if (resultDialog != null) {
                                    resultDialog.dismiss();
                                }
                                resultDialog = null;
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                if (resultDialog != null) {
                                    resultDialog.dismiss();
                                }
                                resultDialog = null;

                                // "Back to wallet" opens MyPayActivity with CLEAR_TOP, which
                                // removes screens above it if it is already in the back stack, and
                                // then closes this screen.
                                Intent intent = new Intent(context, MyPayActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });

            }


            //设置点击外部不可取消显示
            resultDialog.setCanceledOnTouchOutside(false);
            // Touching outside the dialog does not close it, so one of the two buttons is needed.
            resultDialog.show();
        }
    }

    /**
     * 设置选择的充值个数
     *
     * @param index
     */
    void setSelect(int index) {
        // Reset all four buttons to white, then highlight one. An index outside 0 to 3, such as
        // the -1 from the watcher, leaves them all white.
        for (int i = 0; i < rtvCountArray.length; i++) {
            rtvCountArray[i].getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (index < 0 || index >= rtvCountArray.length) {
            return;
        }
        rtvCountArray[index].getDelegate().setBackgroundColor(getResources().getColor(R.color.title_gb));

    }
}
