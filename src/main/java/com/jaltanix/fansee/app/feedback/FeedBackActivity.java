/*
 * Lets the user type feedback and submit it from the title bar's right-hand button. clickRight
 * first runs verify, which requires at least 15 characters after trimming. It then requires a
 * stored "user_name" preference, builds a FeedbackReq from that name and the trimmed text, and
 * runs a FeedbackTask. The screen closes only when the response status equals the network_success
 * string; errors are passed to onTaskErrorDismissDialog.
 */
package com.jaltanix.fansee.app.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.network.request.FeedbackReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.FeedbackTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;

/**
 * 名称: 意见反馈.
 */
public class FeedBackActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 评论输入框.
     */
    private EditText inputField;


    /**
     * 意见反馈.
     */
    private FeedbackTask feedbackTask;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        // The flags are combined with bitwise OR, so the title bar shows both the back button and
        // the right-hand text button.
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.setting_title);
        setRightText(R.string.cmd_submit);
        inputField = (EditText)findViewById(R.id.et_input);
    }

    @Override
    protected void initListener() {
        // This activity is the right-hand listener; onClick routes by view id, and the submit text
        // view leads to clickRight.
        setRightClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickRight(View v) {
        if(verify()) {
            // A missing or empty stored user name stops here with a toast, so no request is sent
            // without a person id.
            if (TextUtils.isEmpty(PreferenceHelper.getString("user_name", ""))) {
                ToastUtils.toastShort("账号信息异常,请重新登录");
                return;
            }
            FeedbackReq req = new FeedbackReq();
            req.setPersonId(PreferenceHelper.getString("user_name", ""));
            req.setFeedback(inputField.getText().toString().trim());
            feedbackTask = new FeedbackTask(req, new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse response) {
                    LogCat.d(LOG_TAG, "---onTaskSuccess called.");
                    onTaskSuccessDismissDialog();
                    // A response that arrives after the screen has started finishing is ignored
                    // beyond dismissing the dialog.
                    if (!isFinishing()) {
                        // The cast expects the task to deliver a BaseFanseeResBean.
                        BaseFanseeResBean res = (BaseFanseeResBean)response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                        // Any other status leaves the screen open with the typed text, so the user
                        // can submit again.
                        if (getString(R.string.network_success).equals(res.getStatus())) {
                            //反馈成功
                            finish();
                        }
                    }
                }

                @Override
                public void onTaskError(long taskId, int statusCode, String resultData) {
                    LogCat.d(LOG_TAG, "---onTaskError called.");
                    onTaskErrorDismissDialog(taskId, statusCode, resultData);
                }
            });
            excuteTask(feedbackTask);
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
     * Length is measured after trimming, and both failing cases shake the field. For example,
     * empty input gets only the shake, while "good app" (8 characters) also gets the toast.
     * Fifteen Chinese characters pass, because each counts as one char.
     */
    public  boolean verify() {
        String content = inputField.getText().toString().trim();
        boolean valid = true;
        if(TextUtils.isEmpty(content)) {//字符串为空
            inputField.startAnimation(ClearEditText.shakeAnimation(3));
            valid = false;
        }else if(inputField.getText().toString().trim().length() < 15) { //字符串长度限制
            inputField.startAnimation(ClearEditText.shakeAnimation(3));
            ToastUtils.toastShort("您输入的太少了，至少15个字。");
            valid = false;
        }
        return valid;
    }

}
