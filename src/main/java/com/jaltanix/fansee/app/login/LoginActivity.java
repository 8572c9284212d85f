/*
 * Runs the phone-and-password login screen. A valid entry is salted with
 * RuntimeConfig.DEFAULT_HASH_KEY, MD5-hashed, lowercased and passed to LoginManager. The
 * forget-password, register and brand-register links each open a CommonCheckDialog with its own
 * show type, and confirming that dialog fills both fields and logs in the same way. Picked or
 * photographed images go through AvatarPicker cropping and are uploaded, and the result is handed
 * to the open dialog. Both a successful login and the back link leave through onBackPressed, which
 * opens the screen named by CATION_FROM or HomeActivity and then finishes.
 */
package com.jaltanix.fansee.app.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.lzy.okgo.callback.AbsCallback;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.MD5Util;
import com.u14d.commonlib.utils.StatusBarUtil;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.commonlib.widget.ClearEditText;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseTitleActivity {

    @BindView(R.id.cet_phone)
    ClearEditText cetPhone; // 手机号码

    @BindView(R.id.cet_pwd)
    ClearEditText cetPwd; // 密码

    @BindView(R.id.rtv_login)
    RoundTextView rtvLogin; // 登陆

    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd; // 忘记密码

    @BindView(R.id.tv_register)
    TextView tvRegister; // 普通用户注册

    @BindView(R.id.tv_back)
    TextView tvBack; // 后退

    @BindView(R.id.tv_brand_register)
    TextView tvBrandRegister;

    /**
     * Created in initView and used by onActivityResult for the gallery, camera and crop steps, so
     * it must exist before any picker result arrives.
     */
    public AvatarPicker cameraHelper;

    /**
     * Replaced each time a link opens a dialog, so an upload that finishes later reaches only the
     * most recently opened dialog.
     */
    private CommonCheckDialog checkDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // 设置控件圆角属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets an inset rounded outline for the view. For a 600 by 120 view, top is 120 / 3 =
            // 40, giving the rectangle (40, 40, 560, 120) with a corner radius of 40 / 3 = 13. The
            // bottom edge is not inset.
            cetPhone.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int top = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(top, top, view.getWidth() - top, view.getHeight(), top / 3);
                    }
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cetPwd.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int top = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(top, top, view.getWidth() - top, view.getHeight(), top / 3);
                    }
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rtvLogin.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int top = Math.min(view.getWidth(), view.getHeight()) / 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(top, top, view.getWidth() - top, view.getHeight(), top / 3);
                    }
                }
            });
        }
        // CATION_FROM is not declared in this class. It keeps its earlier value when the extra is
        // absent, and onBackPressed reads it.
        if (getIntent().hasExtra("cation_from_key")) {
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
        cameraHelper = new AvatarPicker(800, 550, this);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewInit() {
        super.onViewInit();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_login_register_gb), 0);
    }

    @Override
    public void setActionBarLayout(int layoutId) {
        // Ignores the requested layout id and always passes -1 to the base class.
        super.setActionBarLayout(-1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers the case where this activity is reused and receives a new intent, so that the
        // return target still follows the latest caller.
        if (intent.hasExtra("cation_from_key")) {
            CATION_FROM = intent.getStringExtra("cation_from_key");
        }
    }

    @OnClick({R.id.rtv_login, R.id.tv_forget_pwd, R.id.tv_register, R.id.tv_back, R.id.tv_brand_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rtv_login:
                if (verify()) {
                    // Only the phone is trimmed; the password is hashed exactly as typed. For
                    // example, a typed "abc" is sent as the lowercase hex MD5 of "abc" followed by
                    // the key.
                    final String md5Pass = MD5Util.getMD5String((cetPwd.getText().toString() + RuntimeConfig.DEFAULT_HASH_KEY)).toLowerCase();
                    performLogin(cetPhone.getText().toString().trim(), md5Pass);

                }
                break;
            case R.id.tv_forget_pwd:
                checkDialog = new CommonCheckDialog(context);
                // Show type 2 here, 0 for register and 1 for brand register; the dialog interprets
                // these values.
                checkDialog.setShowType(2);
                checkDialog.showBottom();
                // The confirm callback receives the plain password, writes it into both fields,
                // and hashes it the same way as the login button before logging in.
                checkDialog.setOnAutoAuthorSureListener(new CommonCheckDialog.AuthorSureListener() {
                    @Override
                    public void autoAuthorSure(String account, String password) {

                        cetPhone.setText(account);
                        cetPwd.setText(password);

                        final String md5Pass = MD5Util.getMD5String((password + RuntimeConfig.DEFAULT_HASH_KEY)).toLowerCase();
                        performLogin(account, md5Pass);

                    }
                });
                break;
            case R.id.tv_register:
                checkDialog = new CommonCheckDialog(context);
                checkDialog.setShowType(0);
                checkDialog.showBottom();
                checkDialog.setOnAutoAuthorSureListener(new CommonCheckDialog.AuthorSureListener() {
                    @Override
                    public void autoAuthorSure(String account, String password) {

                        cetPhone.setText(account);
                        cetPwd.setText(password);

                        final String md5Pass = MD5Util.getMD5String((password + RuntimeConfig.DEFAULT_HASH_KEY)).toLowerCase();
                        performLogin(account, md5Pass);

                    }
                });
                break;
            case R.id.tv_back:

                onBackPressed();

                break;
            case R.id.tv_brand_register:
                checkDialog = new CommonCheckDialog(context);
                checkDialog.setShowType(1);
                checkDialog.showBottom();
                checkDialog.setOnAutoAuthorSureListener(new CommonCheckDialog.AuthorSureListener() {
                    @Override
                    public void autoAuthorSure(String account, String password) {

                        cetPhone.setText(account);
                        cetPwd.setText(password);

                        final String md5Pass = MD5Util.getMD5String((password + RuntimeConfig.DEFAULT_HASH_KEY)).toLowerCase();
                        performLogin(account, md5Pass);

                    }
                });
                break;
            default:
                break;
        }
    }

    private void performLogin(String account, String password) {

        // Disabling the button stops a second submission while the request is in flight. Both
        // callbacks enable it again unless the activity is already finishing.
        showWaitingDlg(false);
        rtvLogin.setEnabled(false);

        LoginManager.getInstance(this).login(account, password, new LoginManager.LoginCallback() {
            @Override
            public void loginSuccess() {

                // The activity may have finished while the request ran. Returning here skips the
                // dialog and button updates on a closing screen.
                if (LoginActivity.this.isFinishing()) {
                    return;
                }
                dismissWaitingDlg();
                rtvLogin.setEnabled(true);

                // Leaves through onBackPressed, which starts the return screen and finishes this
                // one.
                onBackPressed();
            }

            @Override
            public void loginFail(String msg) {

                if (LoginActivity.this.isFinishing()) {
                    return;
                }

                dismissWaitingDlg();
                rtvLogin.setEnabled(true);

                // A failed attempt clears the stored user information held by LoginManager.
                LoginManager.getInstance(LoginActivity.this).clearUserInfo();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogCat.d(LOG_TAG, "---onActivityResult called requestCode:" + requestCode);
        LogCat.d(LOG_TAG, "---onActivityResult called resultCode:" + resultCode);
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AvatarPicker.REQUEST_GALLERY:
                    // 返回的图片Uri，进行裁剪
                    if (data != null) {
                        Uri fileUri = data.getData();
                        // The gallery result carries the chosen image Uri, which is passed
                        // straight into cropping.
                        cameraHelper.cropBigPic(fileUri);
                    }
                    break;
                case AvatarPicker.REQUEST_CAMERA:
                    // 临时文件中的图片，进行裁剪
                    Uri tempUri = Uri.fromFile(new File(cameraHelper.cameraImagePath));
                    if (tempUri != null) {
                        cameraHelper.cropBigPic(tempUri);
                    }
                    break;
                case AvatarPicker.REQUEST_CROP:
                    // 裁剪完成
                    if (data != null) {
                        // 获取路径
                        final String avatarPath = cameraHelper.croppedUri.getPath();
                        LogCat.d(LOG_TAG, "---avatarPath:" + avatarPath);
                        // 上传图片到服务器
                        MediaUploader.uploadImg(avatarPath, new AbsCallback() {
                            @Override
                            public Object convertSuccess(Response response) throws IOException {
                                // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
                                response.body().source().request(Long.MAX_VALUE);
                                return null;
                            }

                            @Override
                            public void onSuccess(Object o, Call call, Response response) {

                                // Once the activity is finishing, the upload result is dropped
                                // without touching the UI.
                                if (LoginActivity.this.isFinishing()) {
                                    return;
                                }

                                dismissWaitingDlg();

                                try {
                                    // Reads the body that convertSuccess already buffered and
                                    // takes the "name" field as the path of the uploaded image on
                                    // the server.
                                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                                    String path = jsonObject.getString("name");
                                    // With no dialog opened, the upload result is discarded.
                                    // Otherwise the dialog receives both the server path and the
                                    // local file path.
                                    if (checkDialog != null) {
                                        checkDialog.setShopIdCardUrl(path);
                                        checkDialog.setBrandShopIdImage(avatarPath);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);

                                if (LoginActivity.this.isFinishing()) {
                                    return;
                                }
                                dismissWaitingDlg();
                                ToastUtils.toastShort("上传失败");
                            }
                        });
                        // The waiting dialog is shown after the upload is queued; the callbacks,
                        // which run later on the main thread, dismiss it.
                        showWaitingDlg(true);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // CATION_FROM holds a full class name resolved inside this app's package. When it is
        // empty, the screen falls back to HomeActivity.
        if (StringUtils.isNotEmpty(CATION_FROM)) {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), CATION_FROM);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // super.onBackPressed is never called, so both the system back key and the tv_back link
        // always start another screen before this one finishes.
        finish();
    }

    /**
     * Checks the phone in order: not blank after trimming, accepted by StringUtils.isMobileNO, and
     * exactly 11 characters. It then checks that the password is not empty. Only the first failing
     * field shakes, and the method returns false. A password of just spaces passes, because it is
     * not trimmed.
     */
    public boolean verify() {
        boolean valid = false;
        if (TextUtils.isEmpty(cetPhone.getText().toString().trim())) {
            cetPhone.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (!StringUtils.isMobileNO(cetPhone.getText().toString().trim())) {
            cetPhone.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (cetPhone.getText().toString().trim().length() != 11) {
            cetPhone.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (TextUtils.isEmpty(cetPwd.getText().toString())) {
            cetPwd.startAnimation(ClearEditText.shakeAnimation(3));
        } else {
            valid = true;
        }
        return valid;
    }

}
