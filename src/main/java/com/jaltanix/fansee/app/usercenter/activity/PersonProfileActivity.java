/*
 * Edits the logged-in user's profile: nickname, contact name, phone, address and gender. initData
 * first sets gender and brand-entry visibility from UserSession, then a SelectPersonTask fetches
 * the stored profile and overwrites the fields. The title bar's save action validates the fields
 * and sends an UpdatePersonTask. When the reply's LogStatus is "1", it updates the session
 * nickname and returns the edited contact data to the caller before finishing. The gender field
 * holds "0" for male and "1" for female, whether set from the session, the server or the picker.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.SelectPerson;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.UpdatePersonReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.SelectPersonTask;
import com.jaltanix.fansee.system.network.task.UpdatePersonTask;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

/**
 * 用户资料
 */
public class PersonProfileActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText nicknameEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    private TextView genderView;
    private TextView brandSettingView;
    private TextView alertPasswordView;
    /**
     * The gender code sent on save; each place that sets it also sets the matching icon on
     * genderView.
     */
    private String gender;

    /**
     * Loaded once in initView and reused by the picker, the session defaults and the server reply.
     */
    private Drawable maleIcon;
    private Drawable femaleIcon;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_person_profile;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText("设置");
        setRightText(R.string.cmd_save);

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_adress);
        brandSettingView = (TextView) findViewById(R.id.tv_brand_setting);
        alertPasswordView = (TextView) findViewById(R.id.tv_alert_pwd);

        genderView = (TextView) findViewById(R.id.tv_gender);

        maleIcon = getResources().getDrawable(R.drawable.icon_gender_man);
        femaleIcon = getResources().getDrawable(R.drawable.icon_gender_women);

    }

    @Override
    protected void initListener() {
        setRightClickListener(this);
        brandSettingView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        alertPasswordView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only text that is exactly "0" is cleared, so a 0 typed into an empty field
            // disappears while "0123" stays. clear() re-enters this watcher with empty text, which
            // matches nothing.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() == 1 && str.equals("0")) {
                    s.clear();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text_title_right:
                clickRight(v);
                break;
            case R.id.tv_gender:
                // The dialog is rebuilt on each tap; its item order fixes the mapping below,
                // position 0 male and 1 female.
                final String[] stringItems = {
                        getString(R.string.register_gender_male),
                        getString(R.string.register_gender_female)};
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, stringItems, genderView);
                actionSheetDialog.isTitleShow(false).show();

                actionSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each branch sets the icon and the gender code together before
                        // dismissing: position 0 gives "0" and position 1 gives "1".
                        switch (position) {
                            case 0:
                                genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
                                gender = "0";
                                actionSheetDialog.dismiss();
                                break;
                            case 1:
                                genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
                                gender = "1";
                                actionSheetDialog.dismiss();
                                break;
                        }
                    }
                });

                break;

            case R.id.tv_brand_setting:
                startActivity(new Intent(this, BrandProfileActivity.class));
                break;

            case R.id.tv_alert_pwd:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;

        }
    }

    @Override
    protected void initData() {
        // 设置品牌
        if (UserSession.getInstance().getUserBean().isBrand()) {
            brandSettingView.setVisibility(View.VISIBLE);
        } else {
            brandSettingView.setVisibility(View.GONE);
        }

        // 0 男
        if (UserSession.getInstance().getUserBean().isFemale()) {
            // The session value is only a starting state until the server profile arrives;
            // anything not female shows as male.
            genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
            gender = "1";
        } else {
            genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
            gender = "0";
        }

        // Requests the profile for LoginManager's user key; both callbacks close the waiting
        // dialog.
        SelectPersonTask selectPersonTask = new SelectPersonTask(InitRequest.initSelectPersonReq(LoginManager.getInstance(this).getUserNameKey()), new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {

                dismissWaitingDlg();
                // Only a success status fills the fields, parsing the reply's data string into
                // SelectPerson with fastjson; otherwise the fields stay empty and the session
                // gender remains.
                if (response.getStatus().equals(getString(R.string.network_success))) {
                    SelectPerson selectPerson = JSON.parseObject((response.getDatas()), SelectPerson.class);

                    nicknameEdit.setText(selectPerson.getNickname());
                    nameEdit.setText(selectPerson.getContactname());
                    phoneEdit.setText(selectPerson.getContactphone());
                    addressEdit.setText(selectPerson.getContactaddress());

                    // Any server gender other than "0" is shown as female with code "1".
                    if (selectPerson.getGender().equals("0")) {
                        genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
                        gender = "0";
                    } else {
                        genderView.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
                        gender = "1";
                    }
                }

            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                dismissWaitingDlg();
            }
        });

        excuteTask(selectPersonTask);

    }


    @Override
    public void clickRight(View view) {

        if (verify()) {
            // Sends the field texts as typed plus the current gender code, keyed by LoginManager's
            // user key.
            UpdatePersonReq updatePersonReq = InitRequest.initUpdatePersonReq(LoginManager.getInstance(this).getUserNameKey(), nicknameEdit.getText().toString(), nameEdit.getText().toString(), phoneEdit.getText().toString(), addressEdit.getText().toString(), gender);
            UpdatePersonTask updatePersonTask = new UpdatePersonTask(updatePersonReq, new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse response) {
                    onTaskSuccessDismissDialog();

                    BaseFanseeResBean res = (BaseFanseeResBean) response;
                    LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                    if (getString(R.string.network_success).equals(res.getStatus())) {
                        JSONObject json = JSON.parseObject(res.getDatas());

                        // Only LogStatus "1" counts as saved; with any other value the activity
                        // stays open and nothing further happens here.
                        if (json.getString("LogStatus").equals("1")) {
                            ToastUtils.toastShort("修改成功");

                            // The session keeps the new nickname, while the result intent carries
                            // only contact name, phone, address and gender under "data".
                            UserSession.getInstance().getUserBean().setNickname(nicknameEdit.getText().toString());
                            Intent mIntent = new Intent();
                            SelectPerson selectPerson = new SelectPerson();
                            selectPerson.setContactname(nameEdit.getText().toString());
                            selectPerson.setContactphone(phoneEdit.getText().toString());
                            selectPerson.setContactaddress(addressEdit.getText().toString());
                            selectPerson.setGender(gender);

                            mIntent.putExtra("data", selectPerson);
                            // 设置结果，并进行传送
                            PersonProfileActivity.this.setResult(RESULT_OK, mIntent);
                            finish();
                        }

                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                    LogCat.d(LOG_TAG, "---onTaskError called.");
                    onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
                }
            });
            excuteTask(updatePersonTask);
        }

    }

    /**
     * Toasts only the first problem found, checking contact name, nickname, phone and address in
     * that order. The phone must be non-empty and at least 11 characters, so "1380013" (7) is
     * rejected while longer text passes, with no upper bound or digit check. Returns true only if
     * every check passes.
     */
    public boolean verify() {

        boolean canCommit = false;

        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.toastShort("联系人不能为空");
        } else if (StringUtils.isEmpty(nicknameEdit.getText().toString())) {
            ToastUtils.toastShort("昵称不能为空");
        } else if (StringUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.length() < 11) {
            ToastUtils.toastShort("电话号码有误");
        } else if (StringUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtils.toastShort("地址不能为空");
        } else {
            canCommit = true;
        }

        return canCommit;
    }

}
