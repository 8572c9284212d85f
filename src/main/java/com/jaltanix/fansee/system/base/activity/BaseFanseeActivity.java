/*
 * Base activity that remembers which screen opened it and returns there on back. It also offers
 * two shared UI pieces: a custom result toast and a single reusable "please log in" dialog.
 * onCreate reads the caller's class name from the launching intent into CATION_FROM, and
 * onBackPressed starts that class by name before finishing. The login dialog lives in
 * needLoginDialog: it is reused while it exists, nulled when either button is pressed, and
 * dismissed in onDestroy.
 */
package com.jaltanix.fansee.system.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.commonlib.view.BaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseFanseeActivity extends BaseActivity {

    private RelativeLayout relativeLayout;

    /**
     * 正在加载进度条
     */
    public AVLoadingIndicatorView avi_progressbar;
    /**
     * 错误图片
     */
    public ImageView iv_error_logo;
    /**
     * 刷新图片
     */
    public ImageView iv_error_refresh;

    /**
     * Fully qualified class name of the screen that started this one; the empty string means there
     * is no screen to return to.
     */
    public String CATION_FROM = "";
    /**
     * The same key is read in getCationFrom and written in showNeedLoginDialog(className), so
     * LoginActivity can receive the caller's name.
     */
    public static final String CATION_FROM_KEY = "cation_from_key";

    public String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Only overwrites CATION_FROM when the extra is present; otherwise the empty default stays.
     */
    public void getCationFrom() {
        if (getIntent().hasExtra(CATION_FROM_KEY)) {
            // 来源页面的类名
            CATION_FROM = getIntent().getStringExtra(CATION_FROM_KEY);
        }
    }

    /**
     * If CATION_FROM is set, the class with that name in this app's package is started first, then
     * this activity finishes either way. Example: CATION_FROM =
     * "com.jaltanix.fansee.app.home.activity.HomeActivity" opens HomeActivity and closes this
     * screen.
     */
    public void onBackPressed() {

        if (!StringUtils.isEmpty(CATION_FROM)) {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), CATION_FROM);
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the caller right after creation, so onBackPressed knows where to go.
        getCationFrom();
    }

    private void showErrorView(boolean showErrorView) {

        if (showErrorView) {
            iv_error_refresh.setVisibility(View.VISIBLE);
            iv_error_logo.setVisibility(View.VISIBLE);
        } else {
            iv_error_refresh.setVisibility(View.GONE);
            iv_error_logo.setVisibility(View.GONE);
        }
    }
    /*
     * 显示等待进度的方法
     */
    private void showWaitingProgress(boolean showProgress) {
        if (showProgress) {
            avi_progressbar.setVisibility(View.VISIBLE);
        } else {
            avi_progressbar.setVisibility(View.GONE);
        }
    }

    /*
    * 判断是否登录
    * */
    public boolean checkUserLogin() {
        // Login state comes from LoginManager, built with this activity.
        return LoginManager.getInstance(this).checkLogin();
    }

    @Override
    public void onViewInit() {

    }

    /**
     * Shared by both showNeedLoginDialog overloads, so at most one login dialog is held per
     * activity.
     */
    NormalDialog needLoginDialog;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared so the dialog does not outlive the activity's window.
        if (needLoginDialog != null) {
            needLoginDialog.dismiss();
            needLoginDialog = null;
        }
    }

    /**
     * Inflates toast_yes_no without a parent and picks the yes or no icon from success. It shows
     * the text as a short toast centred on screen with zero x/y offsets.
     */
    public void showResultToast(boolean success, String content) {

        View view = getLayoutInflater()
                .inflate(R.layout.toast_yes_no, null);

        ImageView ivStatus = (ImageView) view
                .findViewById(R.id.iv_yes_no_toast_icon);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_yes_no_toast_content);

        if (success) {
            ivStatus.setImageResource(R.drawable.icon_toast_yes);
        } else {
            ivStatus.setImageResource(R.drawable.icon_toast_no);
        }

        tvContent.setText(content);

        ToastUtils.toastShort(view
                , Gravity.CENTER, 0, 0);
    }

    /**
     * 登录提示框
     */
    public void showNeedLoginDialog() {

        BaseFanseeActivity activity = null;
        // Only proceeds when the inherited context is a BaseFanseeActivity; otherwise it returns
        // without showing anything.
        if (context instanceof BaseFanseeActivity) {
            activity = (BaseFanseeActivity) context;
        }

        if (activity == null) {
            return;
        }
        final BaseFanseeActivity finalActivity = activity;
        // Does nothing while a dialog is already on screen, so repeated calls don't stack dialogs.
        if (needLoginDialog == null || !needLoginDialog.isShowing()) {

            // The dialog is built only when none is held. Both buttons null it, so the next call
            // builds a fresh one.
            if (needLoginDialog == null) {

                needLoginDialog = new NormalDialog(activity);
                needLoginDialog.content("您还未登录请先去登录")//
                        .style(1)//
                        .btnNum(2)
                        .btnText("取消", "登录");
                needLoginDialog.setOnBtnClickL(
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {


                                // The cancel button records user_is_cancel_login = true in
                                // preferences; the className overload's cancel does not.
                                PreferenceHelper.putBoolean("user_is_cancel_login", true);

                                if (needLoginDialog != null) {
                                    needLoginDialog.dismiss();
                                }
                                needLoginDialog = null;

                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {

                                if (needLoginDialog != null) {
                                    needLoginDialog.dismiss();
                                }
                                needLoginDialog = null;

                                // The final copy of the activity is used because the anonymous
                                // listener can only capture final locals.
                                Intent intent = new Intent(finalActivity, LoginActivity.class);
                                finalActivity.startActivity(intent);
                            }
                        });
            }
            needLoginDialog.show();
        }
    }

    /**
     * Same flow as showNeedLoginDialog(), except that login passes className to LoginActivity
     * under CATION_FROM_KEY and cancel writes no preference.
     */
    public void showNeedLoginDialog(final String className) {

        BaseFanseeActivity activity = null;
        if (context instanceof BaseFanseeActivity) {
            activity = (BaseFanseeActivity) context;
        }

        if (activity == null) {
            return;
        }
        final BaseFanseeActivity finalActivity = activity;
        if (needLoginDialog == null || !needLoginDialog.isShowing()) {

            if (needLoginDialog == null) {

                needLoginDialog = new NormalDialog(activity);
                needLoginDialog.content("您还未登录请先去登录")//
                        .style(1)//
                        .btnNum(2)
                        .btnText("取消", "登录");
                needLoginDialog.setOnBtnClickL(
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                if (needLoginDialog != null) {
                                    needLoginDialog.dismiss();
                                }
                                needLoginDialog = null;

                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {


                                if (needLoginDialog != null) {
                                    needLoginDialog.dismiss();
                                }
                                needLoginDialog = null;

                                Intent intent = new Intent(finalActivity, LoginActivity.class);
                                intent.putExtra(CATION_FROM_KEY, className);
                                finalActivity.startActivity(intent);
                            }
                        });
            }
            needLoginDialog.show();
        }
    }
}
