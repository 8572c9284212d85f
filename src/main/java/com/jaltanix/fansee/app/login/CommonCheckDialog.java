/*
 * Drives one bottom dialog that serves three flows, chosen by setShowType: account sign-up (0),
 * merchant sign-up (1) and password reset (2). setUiBeforShow sets the title and whether the
 * ID-card photo row shows. The get-code button checks the phone, starts a 60-second countdown and
 * sends the SMS request. The confirm button checks the fields, hashes the password and submits the
 * matching task. Every network path casts the stored Context to LoginActivity, and a successful
 * submit hands phone and password to the AuthorSureListener and closes the dialog.
 */
package com.jaltanix.fansee.app.login;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.sms.SendSms;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.SendSmsReq;
import com.jaltanix.fansee.system.network.task.BusinessSignupTask;
import com.jaltanix.fansee.system.network.task.RegisterTask;
import com.jaltanix.fansee.system.network.task.SendSmsTask;
import com.jaltanix.fansee.system.network.task.SetPasswordTask;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.u14d.commonlib.animation.ShakeAnimation;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.MD5Util;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.commonlib.widget.ClearEditText;

import java.util.concurrent.TimeUnit;

public class CommonCheckDialog extends BaseDialog {

    /**
     * Shows the picked ID-card photo. The upload click passes this view to LoginActivity's camera
     * helper, and setBrandShopIdImage loads a path into it.
     */
    @BindView(R.id.riv_pic)
    RoundedImageView rivPic;
    @BindView(R.id.tv_upload_shop_idcard)
    TextView tvUploadShopIdcard;
    @BindView(R.id.rll_brand_item)
    RelativeLayout rllBrandItem;
    @BindView(R.id.tv_bnt_colse)
    TextView tvBntColse;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.cet_phone)
    ClearEditText cetPhone;
    @BindView(R.id.edit_check_num)
    ClearEditText editCheckNum;
    @BindView(R.id.tv_get_check_num)
    TextView tvGetCheckNum;
    @BindView(R.id.cet_pwd)
    ClearEditText cetPwd;
    @BindView(R.id.rll_checkcode_bg)
    RoundLinearLayout rll_checkcode_bg;
    @BindView(R.id.rtv_sure)
    RoundTextView rtvSure;
    /**
     * 0：注册账号，1：商家注册，2：忘记密码
     */
    private int showType = -1;
    //执行一秒的定时器
    private Subscription timerSubscription;
    /**
     * Kept for inflation, Glide, string lookups and the LoginActivity casts in the click and
     * network callbacks, so it must be that activity.
     */
    private Context context;
    /**
     * Null until setOnAutoAuthorSureListener is called; while it is null, a successful submit
     * hides the waiting dialog but neither reports the result nor dismisses this dialog.
     */
    private AuthorSureListener authorSureListener;
    /**
     * 60秒倒计时
     */
    private Observable countdown = Observable.interval(0, 1,
            TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<Long, Integer>() {
                @Override
                public Integer call(Long elapsedSeconds) {
                    // Turns the tick count into seconds left. interval emits 0 at once and then
                    // one value each second, so ticks 0 to 60 map to 60 down to 0, and take(61)
                    // completes right after 0. The stream is cold, so each subscribe in OnClick
                    // starts a fresh count from 60.
                    return (int) (60 - elapsedSeconds);
                }
            }).take(61);
    /**
     * Empty or null until outside code calls setShopIdCardUrl. The upload click resets it to empty
     * and verifyShopIdCardUrl rejects empty, so a merchant submit needs a value stored after the
     * last upload click.
     */
    private String shopIdCardUrl;


    /**
     * 监听回调
     */
    public void setOnAutoAuthorSureListener(AuthorSureListener authorSureListener) {
        this.authorSureListener = authorSureListener;
    }

    public String getShopIdCardUrl() {
        return shopIdCardUrl;
    }

    public void setShopIdCardUrl(String shopIdCardUrl) {
        this.shopIdCardUrl = shopIdCardUrl;
    }

    /**
     * Read by setUiBeforShow and by both click paths; a value other than 0, 1 or 2 matches none of
     * their cases, and confirm then submits nothing.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public CommonCheckDialog(Context context) {
        super(context, true);
        // Stored as given; every later cast to LoginActivity relies on this context.
        this.context = context;
    }

    public void setBrandShopIdImage(String path) {
        // rivPic is set only after onCreateView has run ButterKnife, so call this once the
        // dialog's view exists.
        Glide.with(context).load(path).into(rivPic);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.dialog_common_checkdialog, null);
        // This bind fills every @BindView field and wires OnClick to its four ids; nothing else
        // assigns those fields.
        ButterKnife.bind(this, inflate);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        // Only merchant sign-up shows the ID-card row. With any other showType value, the title
        // and row stay as the layout defines them.
        switch (showType) {
            case 0:
                tvName.setText("注册账号");
                rllBrandItem.setVisibility(View.GONE);
                break;
            case 1:
                tvName.setText("商家注册");
                rllBrandItem.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvName.setText("忘记密码");
                rllBrandItem.setVisibility(View.GONE);
                break;
        }

        // Outlines exist from API 21, so older devices skip this block. Each of the four views
        // gets the same inset rounded outline, which sets the shape of its shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cetPhone.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // min is a third of the shorter side. For a 300x120 view, min is 40, so the
                    // rect is (40, 40, 260, 120) with radius 40 / 3 = 13 by integer division. The
                    // outline is inset on the left, top and right but reaches the bottom edge.
                    int min = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//api 21及以上才可以使用
                        //left, top, right, bottom, radius 阴影位置的个坐标
                        outline.setRoundRect(min, min, view.getWidth() - min, view.getHeight(), min / 3);
                    }
                }
            });
            rll_checkcode_bg.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int min = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//api 21及以上才可以使用
                        //left, top, right, bottom, radius 阴影位置的个坐标
                        outline.setRoundRect(min, min, view.getWidth() - min, view.getHeight(), min / 3);
                    }
                }
            });
            cetPwd.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int min = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {     //api 21及以上才可以使用
                        //left, top, right, bottom, radius 阴影位置的个坐标
                        outline.setRoundRect(min, min, view.getWidth() - min, view.getHeight(), min / 3);
                    }
                }
            });
            rtvSure.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int min = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {     //api 21及以上才可以使用
                        //left, top, right, bottom, radius 阴影位置的个坐标
                        outline.setRoundRect(min, min, view.getWidth() - min, view.getHeight(), min / 3);
                    }
                }
            });
        }
    }

    /**
     * 验证当前某一项的手机号码
     *
     * @return
     */
    public boolean verifyPhone() {
        // Passes only when the trimmed text has exactly 11 characters, so "  13800000000 " passes;
        // emptiness and any other length both shake the field. The characters themselves are not
        // checked here.
        boolean isPass = false;
        if (TextUtils.isEmpty(cetPhone.getText().toString().trim())) {
            cetPhone.startAnimation(ClearEditText.shakeAnimation(3));
        } else {
            if (cetPhone.getText().toString().trim().length() == 11) {
                isPass = true;
            } else {
                cetPhone.startAnimation(ClearEditText.shakeAnimation(3));
            }
        }
        return isPass;
    }

    /**
     * 验证当前某一项的密码
     *
     * @return
     */
    public boolean verifyPwd() {
        boolean isPass = true;
        // Counts the untrimmed text, so surrounding spaces count toward the six-character minimum.
        if (cetPwd.getText().toString().length() < 6) {
            cetPwd.startAnimation(ClearEditText.shakeAnimation(3));
            isPass = false;
        }
        return isPass;
    }

    /**
     * 验证当前某一项的验证码（是否与发送的一致由服务器在注册、设置密码时核对）
     *
     * @return
     */
    public boolean verifyCheckCode() {
        boolean isPass = false;
        // Only emptiness after trimming is checked before submit.
        if (StringUtils.isEmpty(editCheckNum.getText().toString().trim())) {
            editCheckNum.startAnimation(ClearEditText.shakeAnimation(3));
        } else {
            isPass = true;
        }
        return isPass;
    }

    /**
     * 验证当前某一项的手持图
     *
     * @return
     */
    public boolean verifyShopIdCardUrl() {
        boolean isPass = true;
        if (StringUtils.isEmpty(getShopIdCardUrl())) {
            // Shakes the photo instead of a text field, because the upload is the input that is
            // missing.
            rivPic.startAnimation(ShakeAnimation.shakeAnimation(3, 5f));
            isPass = false;
        }
        return isPass;
    }

    /**
     * 网络请求回调 start-------------
     */
    private void excutegetSmsTask() {
        //获取验证码
        SendSmsTask sendSmsTask = null;
        // Sign-up and merchant sign-up both send the "register" type; only password reset sends
        // "forget", and it shows no toast on success.
        switch (showType) {
            //注册账号
            case 0:
                sendSmsTask = new SendSmsTask(
                        new SendSmsReq(cetPhone.getText().toString(), "register"),
                        new IResponseListener<SendSms>() {
                            @Override
                            public void onTaskError(long taskId, int errorCode, String msg) {
                                ((LoginActivity) context).dismissWaitingDlg();
                            }

                            @Override
                            public void onTaskSuccess(SendSms data) {
                                ((LoginActivity) context).dismissWaitingDlg();
                                // The server message is toasted only when the status equals the
                                // network_success string and logStatus is "0". Any other reply
                                // just closes LoginActivity's waiting dialog.
                                if (data.getStatus().equals(context.getString(R.string.network_success))) {
                                    if (data.getData().getLogStatus().equals("0")) {
                                        ToastUtils.toastShort(data.getData().getMsg() + "");
                                    }
                                }
                            }
                        }
                );
                break;
            //商家注册
            case 1:
                sendSmsTask = new SendSmsTask(
                        new SendSmsReq(cetPhone.getText().toString(), "register"),
                        new IResponseListener<SendSms>() {
                            @Override
                            public void onTaskError(long taskId, int errorCode, String msg) {
                                ((LoginActivity) context).dismissWaitingDlg();
                            }

                            @Override
                            public void onTaskSuccess(SendSms data) {
                                ((LoginActivity) context).dismissWaitingDlg();
                                if (data.getStatus().equals(context.getString(R.string.network_success))) {
                                    if (data.getData().getLogStatus().equals("0")) {
                                        ToastUtils.toastShort(data.getData().getMsg() + "");
                                    }
                                }
                            }
                        }
                );
                break;
            //忘记密码
            case 2:
                sendSmsTask = new SendSmsTask(
                        new SendSmsReq(cetPhone.getText().toString(), "forget"),
                        new IResponseListener<SendSms>() {
                            @Override
                            public void onTaskError(long taskId, int errorCode, String msg) {
                                ((LoginActivity) context).dismissWaitingDlg();
                            }

                            @Override
                            public void onTaskSuccess(SendSms data) {
                                ((LoginActivity) context).dismissWaitingDlg();
                            }
                        }
                );
                break;
        }
        // Runs whichever task the switch built, using the dialog's context.
        sendSmsTask.excute(context);

    }

    //注册账号
    private void excuteRegisterTask() {
        String newPwd = cetPwd.getText().toString().trim();
        // The trimmed password plus RuntimeConfig.DEFAULT_HASH_KEY is MD5-hashed and lowercased,
        // so the request carries that digest string instead of the password. The merchant and
        // reset tasks build it the same way.
        String encryptedStr = MD5Util.getMD5String(newPwd + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();
        RegisterTask registerTask = new RegisterTask(InitRequest.initRegisterReq(cetPhone.getText().toString().trim(), encryptedStr,
                editCheckNum.getText().toString().trim()),
                new IResponseListener() {
                    @Override
                    public void onTaskError(long taskId, int errorCode, String msg) {
                        ((LoginActivity) context).onTaskErrorDismissDialog(taskId, errorCode, msg);
                    }

                    @Override
                    public void onTaskSuccess(BaseResponse data) {
                        ((LoginActivity) context).dismissWaitingDlg();
                        // Success is recognised by comparing the reply status with the
                        // network_success string. The listener gets the plain trimmed password,
                        // not the digest, and the dialog dismisses only when a listener is set.
                        if (data.getStatus().equals(context.getString(R.string.network_success))) {
                            if (authorSureListener != null) {
                                authorSureListener.autoAuthorSure(cetPhone.getText().toString().trim(), cetPwd.getText().toString().trim());
                                dismiss();
                            }

                        }
                    }
                });
        ((LoginActivity) context).excuteTask(registerTask, false);
    }

    //商家注册
    private void excuteBusinessSignupTask() {
        String newPwd = cetPwd.getText().toString().trim();
        String encryptedStr = MD5Util.getMD5String(newPwd + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();
        // Built like the sign-up request plus the ID-card URL, which OnClick has already checked
        // is non-empty.
        BusinessSignupTask task = new BusinessSignupTask(InitRequest.initBusinessSignupReq(
                cetPhone.getText().toString().trim(), encryptedStr, getShopIdCardUrl(), editCheckNum.getText().toString().trim()
        ), new IResponseListener() {
            @Override
            public void onTaskError(long taskId, int errorCode, String msg) {
                ((LoginActivity) context).onTaskErrorDismissDialog(taskId, errorCode, msg);
            }

            @Override
            public void onTaskSuccess(BaseResponse data) {
                ((LoginActivity) context).dismissWaitingDlg();
                if (data.getStatus().equals(context.getString(R.string.network_success))) {
                    if (authorSureListener != null) {
                        authorSureListener.autoAuthorSure(cetPhone.getText().toString().trim(), cetPwd.getText().toString().trim());
                        dismiss();
                    }
                }
            }
        });
        ((LoginActivity) context).excuteTask(task, false);
    }

    //忘记密码
    private void excuteSetupPasswordTask() {
        String newPwd = cetPwd.getText().toString().trim();
        String encryptedStr = MD5Util.getMD5String(newPwd + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();

        // Phone, digest and code are built as in sign-up; the reset request passes null as its
        // fourth argument.
        SetPasswordTask setPasswordTask = new SetPasswordTask(
                InitRequest.initSetupPasswordReq(cetPhone.getText().toString().trim(), encryptedStr,
                        editCheckNum.getText().toString().trim(), null), new IResponseListener() {
            @Override
            public void onTaskError(long taskId, int errorCode, String msg) {
                ((LoginActivity) context).onTaskErrorDismissDialog(taskId, errorCode, msg);
            }

            @Override
            public void onTaskSuccess(BaseResponse data) {
                ((LoginActivity) context).dismissWaitingDlg();
                if (data.getStatus().equals(context.getString(R.string.network_success))) {
                    if (authorSureListener != null) {
                        authorSureListener.autoAuthorSure(cetPhone.getText().toString().trim(), cetPwd.getText().toString().trim());
                        dismiss();
                    }
                }
            }
        });
        ((LoginActivity) context).excuteTask(setPasswordTask, false);


    }

    /**
     * 网络请求回调 end------------
     */

    @OnClick({R.id.tv_get_check_num, R.id.tv_upload_shop_idcard, R.id.rtv_sure, R.id.tv_bnt_colse})
    public void OnClick(View view) {
        switch (view.getId()) {
            //设置验证码
            case R.id.tv_get_check_num:
                // The countdown starts only for a valid phone. Disabling the button blocks a
                // second countdown and request until the count reaches 0, and clearing the text
                // lets the hint show the seconds left.
                if (verifyPhone()) {
                    editCheckNum.requestFocus();
                    tvGetCheckNum.setEnabled(false);
                    tvGetCheckNum.setText("");
                    tvGetCheckNum.setHint("");
                    // The subscription is kept so the tick for 0 can cancel it. At that tick the
                    // text is restored from forget_pwd_btn_submit and the button is enabled again.
                    timerSubscription = countdown.subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer secondsLeft) {
                            tvGetCheckNum.setHint(secondsLeft + "s");
                            if (secondsLeft == 0) {
                                tvGetCheckNum.setHint("");
                                tvGetCheckNum.setText(context.getString(R.string.forget_pwd_btn_submit));
                                timerSubscription.unsubscribe();
                                tvGetCheckNum.setEnabled(true);
                            }
                        }
                    });
                    // The request is sent after the countdown has started, so the button stays
                    // disabled for the full minute whatever the reply is.
                    excutegetSmsTask();
                }
                break;
            //上传手持照片
            case R.id.tv_upload_shop_idcard:
                // Clearing the URL first stops an earlier photo's URL from being submitted;
                // merchant confirm fails until setShopIdCardUrl stores a new one.
                setShopIdCardUrl("");
                ((LoginActivity) context).cameraHelper.showPickDialog(rivPic);
                break;
            //确认
            case R.id.rtv_sure:
                // The && chain stops at the first failing check, so only that field shakes. The
                // merchant photo check runs only after all three pass.
                if (verifyPhone() &&
                        verifyCheckCode() &&
                        verifyPwd()) {
                    switch (showType) {
                        //注册账号
                        case 0:
                            excuteRegisterTask();
                            break;
                        //商家注册
                        case 1:
                            if (verifyShopIdCardUrl()) {
                                excuteBusinessSignupTask();
                            }
                            break;
                        //忘记密码
                        case 2:
                            excuteSetupPasswordTask();
                            break;
                    }


                }
                break;
            case R.id.tv_bnt_colse:
                dismiss();
                break;
        }
    }

    @Override
    @Deprecated
    public void show() {
        // Behaves exactly as the base show; showBottom is the variant that also fixes the position
        // and turns off outside-touch cancelling.
        super.show();
    }

    public void showBottom() {
        // Touches outside no longer cancel the dialog, so a stray tap cannot close it mid-entry;
        // it is then placed at the bottom edge with no offset.
        setCanceledOnTouchOutside(false);
        showAtLocation(Gravity.BOTTOM, 0, 0);
    }


    /**
     * 监听接口
     */
    public interface AuthorSureListener {
        /**
         * Receives the trimmed phone and the plain trimmed password after a successful sign-up,
         * merchant sign-up or password reset.
         */
        void autoAuthorSure(String phone, String pwd);
    }
}
