/*
 * Lets the logged-in user change the password. The title bar's confirm action validates the three
 * fields, hashes the old and new passwords, and sends them with the stored "user_name" in a
 * SetPasswordTask. Its listener closes the waiting dialog; on a success status it stores the new
 * hash through LoginManager and finishes, and any other status shows a toast.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.text.TextUtils;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.SetPasswordTask;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.MD5Util;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;

/**
 * <Pre>
 * 修改密码
 * </Pre>
 */
public class ModifyPasswordActivity extends BaseTitleActivity implements View.OnClickListener {

    private ClearEditText oldPasswordEdit;
    private ClearEditText newPasswordEdit;
    private ClearEditText confirmPasswordEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.modify_pwd_title);
        setRightText(R.string.cmd_confirm);

        oldPasswordEdit = (ClearEditText) findViewById(R.id.cdt_pwd_old);
        newPasswordEdit = (ClearEditText) findViewById(R.id.cdt_pwd_new);
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.cdt_pwd_new_confirm);
    }

    @Override
    protected void initListener() {
        // Routes the right title text to onClick, which forwards it to clickRight; without this
        // the confirm action never fires.
        setRightClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickRight(View view) {

        // Hashing happens only after verify passed, so the confirmation field already equals the
        // new password and hashing it gives the new password's hash.
        if (verify()) {

            // 修改密码，旧密码由服务器核对
            final String passwordMd5 = MD5Util.getMD5String(confirmPasswordEdit.getText().toString() + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();
            // Both passwords are hashed the same way: MD5 of the typed text with
            // RuntimeConfig.DEFAULT_HASH_KEY appended, then lowercased.
            String oldPasswordMd5 = MD5Util.getMD5String(oldPasswordEdit.getText().toString() + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();

            // The third request argument is null; passwordMd5 is final so the anonymous listener
            // can hand it to updatePassword.
            SetPasswordTask modifyPasswordTask = new SetPasswordTask(InitRequest.initSetupPasswordReq(PreferenceHelper.getString("user_name", ""), passwordMd5, null, oldPasswordMd5), new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse response) {
                    LogCat.d(LOG_TAG, "---onTaskSuccess called.");

                    // The dialog is dismissed before the finishing check, so it closes even if the
                    // activity is already going away.
                    onTaskSuccessDismissDialog();

                    if (isFinishing()) {
                        return;
                    }

                    BaseFanseeResBean res = (BaseFanseeResBean) response;

                    LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                    if (getString(R.string.network_success).equals(res.getStatus())) {

                        // Saves locally the same hash that was sent, keeping the stored password
                        // in step with the server.
                        LoginManager.getInstance(ModifyPasswordActivity.this).updatePassword(passwordMd5);
                        ToastUtils.toastShort(R.string.password_set_new_ok);
                        finish();
                    } else {
                        ToastUtils.toastShort("服务器返回异常");
                    }

                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                    LogCat.d(LOG_TAG, "---onTaskError called.");
                    onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
                }
            });
            excuteTask(modifyPasswordTask);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.tv_text_title_right:
                clickRight(v);

                break;

        }
    }


    /**
     * Stops at the first failing check and shakes only that field: old password non-empty, new at
     * least 6 characters, confirmation at least 6, confirmation equal to new. E.g. new "abcdef"
     * with confirmation "abcdeg" shakes the confirmation field. Returns true only when all four
     * pass.
     */
    public boolean verify() {

        boolean canCommit = false;

        if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
            oldPasswordEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (newPasswordEdit.getText().toString().length() < 6) {
            newPasswordEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (confirmPasswordEdit.getText().toString().length() < 6) {
            confirmPasswordEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (!confirmPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())) {
            confirmPasswordEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else {
            canCommit = true;
        }

        return canCommit;
    }

}
