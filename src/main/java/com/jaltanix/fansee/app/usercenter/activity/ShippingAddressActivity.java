/*
 * Collects a delivery address, contact name and phone number for redeeming a physical gift, and
 * sends them as one redeem request along with the product id, the exchange code and the stored
 * user name. initView reads the two intent extras and binds the three input fields. A tap on the
 * title's right "save" text reaches clickRight through onClick, and clickRight submits only after
 * verify passes. The response listener closes the page on a success status and turns known error
 * codes into toasts.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.network.request.GiftRedeemReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.GiftRedeemTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;

/**
 * 领取实物礼物的收获地址页面
 */
public class ShippingAddressActivity extends BaseTitleActivity implements View.OnClickListener{
    
    /**
     * Defaults to an empty string, so the request carries "" when the intent has no exchange code.
     * productId, by contrast, stays null in that case.
     */
    private String exchangeCode = "";
    private String productId;

    private ClearEditText addressEdit;
    private ClearEditText contactEdit;
    private ClearEditText telEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ship_address;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("exchange_code_key")) {
            exchangeCode = intent.getStringExtra("exchange_code_key");
        }
        if (intent != null && intent.hasExtra("product_id_key")) {
            productId = intent.getStringExtra("product_id_key");
        }
        
        // The flags are combined with bitwise OR so that the back button and the right-hand text
        // are both shown.
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.ship_address_title);
        setRightText(R.string.cmd_save);
        setRightClickListener(this);
        
        addressEdit = (ClearEditText) findViewById(R.id.cdt_address);
        contactEdit = (ClearEditText) findViewById(R.id.cdt_contact);
        telEdit = (ClearEditText) findViewById(R.id.cdt_tel);
    }

    @Override
    protected void initListener() {
        setRightClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickRight(View v) {
        if(verify()){
            // The user name comes from preferences, with "" if none is stored. The field text is
            // read again here instead of reusing the values verify checked.
            GiftRedeemReq req = InitRequest.initGiftRedeemReq(productId,
                    PreferenceHelper.getString("user_name", ""), addressEdit.getText().toString(),exchangeCode,
                    contactEdit.getText().toString(), telEdit.getText().toString());
            excuteTask(new GiftRedeemTask(req, new IResponseListener() {

                @Override
                public void onTaskSuccess(BaseResponse response) {
                    // The progress dialog is dismissed before the status is checked. A non-success
                    // status therefore leaves the page open with no toast.
                    onTaskSuccessDismissDialog();
                    BaseFanseeResBean bean = (BaseFanseeResBean) response;
                    LogCat.d(LOG_TAG, "---res getDatas:" + bean.getDatas());
                    // The status is compared against the network_success string resource. Because
                    // equals is called on the resource string, a null status simply fails the
                    // test.
                    if (getString(R.string.network_success).equals(bean.getStatus())) {
                        ToastUtils.toastShort("兑换成功");
                        finish();
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorString) {
                    LogCat.d(LOG_TAG, "---onTaskError called.");
                    // Codes 30001 to 30004 show specific toasts: not enough user points, not
                    // enough gifts, exchange code not found, and exchange code already used. Any
                    // other code is passed to the inherited error handler.
                    switch (errorCode) {
                        case 30001:
                            ToastUtils.toastShort("用户积分不够");
                            break;
                        case 30002:
                            ToastUtils.toastShort("礼品数量不够");
                            break;
                        case 30003:
                            ToastUtils.toastShort("兑换码不存在");
                            break;
                        case 30004:
                            ToastUtils.toastShort("兑换码已使用");
                            break;
                        default:
                            onTaskErrorDismissDialog(taskId, errorCode, errorString);
                            break;
                    }
                    // Runs after every branch, including the default one, so the waiting dialog is
                    // closed whichever error arrives.
                    dismissWaitingDlg();
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than the back icon and the right title text fall through the switch and do
        // nothing.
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
     * Checks that address, contact and telephone are filled in, shaking the first empty field.
     *
     * @return true if all three fields are filled in
     */
    public boolean verify() {
        boolean isRight = false;

        String address = addressEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        String tel = telEdit.getText().toString();
        
        // The else-if chain stops at the first empty field, so only that one shakes. For example,
        // with the address filled and the contact empty, the contact field shakes and the phone is
        // never checked. Text made only of spaces has nonzero length and counts as filled.
        if (TextUtils.isEmpty(address)) {
            addressEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (TextUtils.isEmpty(contact)) {
            contactEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else if (TextUtils.isEmpty(tel)) {
            telEdit.startAnimation(ClearEditText.shakeAnimation(3));
        } else {
            isRight = true;
        }
        return isRight;
    }
    

}
