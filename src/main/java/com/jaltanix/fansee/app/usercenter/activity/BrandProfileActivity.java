/*
 * Lets a merchant user view and edit shop details: name, address, landline and mobile. initData
 * fetches the stored values with SelectBrandTask and fills the four EditText fields that the
 * generated ViewBinding binds. The right-hand title button saves the form: verify checks the
 * fields, then UpdateBrandTask sends all four values under the user key from LoginManager. Each
 * task gets its own anonymous listener that closes the waiting dialog; the update confirms with a
 * toast only when the returned data has LogStatus "1".
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.SelectBrand;
import com.jaltanix.fansee.system.network.request.SelectBrandReq;
import com.jaltanix.fansee.system.network.request.UpdateBrandReq;
import com.jaltanix.fansee.system.network.task.SelectBrandTask;
import com.jaltanix.fansee.system.network.task.UpdateBrandTask;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

/**
 * 功能描述:  商家设置
 */
public class BrandProfileActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Bound by BrandProfileActivity_ViewBinding, which writes these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.et_shopname)
    EditText etShopname;
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_phone)
    EditText etPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_brand_profile;
    }

    @Override
    protected void initView() {
        // The flags are OR-ed so that both the back button and the right-hand text button show.
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText("商家设置");
        // The right-hand text acts as the save button handled in clickRight.
        setRightText("保存");
    }

    @Override
    public void clickRight(View view) {
        // Base handling runs first; the request is built only when verify passes, otherwise verify
        // has already shown a toast.
        super.clickRight(view);
        if (verify()) {
            // Values are passed in the constructor's order: user key, shop name, address,
            // landline, mobile.
            UpdateBrandReq req = new UpdateBrandReq(LoginManager.getInstance(this).getUserNameKey(),
                    etShopname.getText().toString(), etAdress.getText().toString(), etTel.getText().toString(), etPhone.getText().toString());
            UpdateBrandTask task = new UpdateBrandTask(req, new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse result) {
                    // The dialog is only dismissed while the activity is still alive.
                    if (!isFinishing())
                        dismissWaitingDlg();
                    // Success means a non-null response whose status equals the network_success
                    // string resource.
                    if (result != null && result.getStatus().equals(getString(R.string.network_success))) {
                        JSONObject object = JSON.parseObject(result.getDatas());
                        // LogStatus "1" is treated as saved; any other value produces no message.
                        if (object.getString("LogStatus").equals("1")) {
                            ToastUtils.toastShort("更新成功");
                        }
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMessage) {
                    if (!isFinishing())
                        dismissWaitingDlg();
                }
            });

            excuteTask(task);
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Loads the current shop details for the logged-in user when the screen opens.
        SelectBrandReq req = new SelectBrandReq(LoginManager.getInstance(this).getUserNameKey());
        SelectBrandTask task = new SelectBrandTask(req, new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse result) {
                if (!isFinishing())
                    dismissWaitingDlg();
                if (result != null && result.getStatus().equals(getString(R.string.network_success))) {
                    SelectBrand selectBrand = JSON.parseObject(result.getDatas(), SelectBrand.class);
                    if (null != selectBrand) {
                        // Server values overwrite whatever is in the four fields.
                        etAdress.setText(selectBrand.getBrandshopaddress());
                        etPhone.setText(selectBrand.getBrandshopphone());
                        etShopname.setText(selectBrand.getBrandshopname());
                        etTel.setText(selectBrand.getBrandshoptel());
                    }
                }
            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMessage) {
                if (!isFinishing())
                    dismissWaitingDlg();
            }
        });

        excuteTask(task);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Checks the fields in order — shop name, landline, mobile, address — and toasts only the
     * first problem found. The mobile is rejected if empty or if its text is shorter than 11
     * characters, so a 10-digit number fails. Returns true only when every check passes.
     */
    public boolean verify() {
        boolean valid = false;
        if (StringUtils.isEmpty(etShopname.getText().toString())) {
            ToastUtils.toastShort("店铺名字不能为空");
        } else if (StringUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.toastShort("座机号码不能为空");
        } else if (StringUtils.isEmpty(etPhone.getText().toString()) || etPhone.length() < 11) {
            ToastUtils.toastShort("电话号码有误");
        } else if (StringUtils.isEmpty(etAdress.getText().toString())) {
            ToastUtils.toastShort("地址不能为空");
        } else {
            valid = true;
        }
        return valid;
    }
}
