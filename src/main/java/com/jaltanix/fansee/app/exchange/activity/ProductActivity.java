/*
 * Shows one exchangeable product and drives its redemption. initView reads the product id from the
 * intent, initData fetches the product detail, and onTaskSuccess fills the page and keeps the
 * response in detailBean. The exchange button opens PayCommitDialog, which is built once and
 * reused. The dialog loads the user's contact, shows a code field or payment choices based on the
 * convert type, and sends the redeem request; the address picker reports back through
 * onActivityResult. Every outcome ends in showResultDialog, whose buttons either reset both
 * dialogs or return to ExchangeActivity.
 */
package com.jaltanix.fansee.app.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.PayManager;
import com.jaltanix.fansee.app.usercenter.activity.PersonProfileActivity;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.exchange.NewgiftRedeem;
import com.jaltanix.fansee.system.common.bean.gift.GiftDetailBean;
import com.jaltanix.fansee.system.common.bean.usercenter.SelectPerson;
import com.jaltanix.fansee.system.network.request.GiftDetailReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.NewgiftRedeemReq;
import com.jaltanix.fansee.system.network.task.GiftDetailTask;
import com.jaltanix.fansee.system.network.task.NewgiftRedeemTask;
import com.jaltanix.fansee.system.network.task.SelectPersonTask;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.commonlib.widget.ClearEditText;

public class ProductActivity extends BaseTitleActivity {


    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.iv_hot)
    ImageView ivHot;
    @BindView(R.id.iv_flash)
    ImageView ivFlash;
    @BindView(R.id.rtv_exchange)
    RoundTextView rtvExchange;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Taken from the ISCODE_KEY extra, with -1 when the extra is missing.
     */
    private int codeType;
    private String productId;

    /**
     * Holds the last detail response; the exchange button does nothing until it is set. It is
     * assigned even when the status is not success.
     */
    private GiftDetailBean detailBean;

    @OnClick({R.id.rtv_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rtv_exchange:
                if (detailBean != null) {
                    GiftDetailBean.DatasBean data = detailBean.getData();
                    if (data != null) {
                        // The dialog is created once and kept, so a chosen contact stays between
                        // openings. Convert type and product data are set again on every click,
                        // before showing, because setUiBeforShow reads both.
                        if (payDialog == null) {
                            payDialog = new PayCommitDialog(ProductActivity.this, true);
                        }
                        payDialog.setConvertType(data.getConvert_type());
                        payDialog.setDatasBean(data);
                        if (!payDialog.isShowing()) {
                            payDialog.showAtLocation(Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                break;

            default:

                break;
        }
    }

    /**
     * 获取布局id，如果修改了布局文件，要记得修改
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);

        Intent intent = getIntent();
        if (intent != null || intent.hasExtra("product_id_key")) {
            if (intent != null || intent.hasExtra("ISCODE_KEY")) {
                // getIntExtra falls back to -1 when ISCODE_KEY is absent.
                codeType = intent.getIntExtra("ISCODE_KEY", -1);
                productId = intent.getStringExtra("product_id_key");
            }
        }
    }

    /**
     * 数据初始化，包括从网络上请求,初始化数据,或者进入界面之前从另一个界面带过来等
     */
    @Override
    protected void initData() {
        loadGiftDetail();
    }

    private GiftDetailTask detailTask;

    private void loadGiftDetail() {
        // The request is built from productId, so initView must run before initData.
        GiftDetailReq req = InitRequest.initGiftDetailReq(productId);
        detailTask = new GiftDetailTask(req, this);
        // executeDirectly starts as false and nothing in this class sets it, so the task goes
        // through excuteTask.
        if (executeDirectly) {
            detailTask.excute(this);
        } else {
            excuteTask(detailTask);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Once the activity is finishing, the response is dropped and no view is touched.
        if (!isFinishing()) {
            super.onTaskSuccess(response);
            try {
                // The cast assumes the detail task is the only one reporting here; any other
                // response type fails the cast, lands in the catch and is only printed.
                detailBean = (GiftDetailBean) response;
                if (getString(R.string.network_success).equals(detailBean.getStatus())) {
                    GiftDetailBean.DatasBean data = detailBean.getData();
                    if (data != null) {
                        Glide.with(context).load(data.getImageAddress()).into(ivPic);
                        tvGoods.setText(data.getProductName());
                        if (data.getIsHot() == 1) {
                            ivHot.setVisibility(View.VISIBLE);
                        } else {
                            ivHot.setVisibility(View.GONE);
                        }
                        // isFinish is a string. "false" enables the button and labels it redeem
                        // now; "true" disables it with an all-redeemed label and a new background.
                        // Any other value leaves the button as the layout defined it.
                        if (data.getIsFinish().equals("false")) {
                            rtvExchange.setEnabled(true);
                            rtvExchange.setText("马上兑换");
                        } else if (data.getIsFinish().equals("true")) {
                            rtvExchange.setEnabled(false);
                            rtvExchange.setText("商品已兑换完");
                            rtvExchange.getDelegate().setBackgroundColor(Color.parseColor("#a78542"));
                        }
                        tvNum.setText(data.getSubTitle());
                        tvDesc.setText(data.getText());
                        setTitleText(data.getProductName());

                        // Maps the server convert type to a display case: "1" gives 0 (score
                        // only), "2" gives 1 (code prompt), "4" gives 2 (score and cash), "5"
                        // gives 3 (cash only). Anything else gives -1 and leaves tvScore
                        // unchanged.
                        int payType = 0;
                        switch (data.getConvert_type()) {
                            //不需要支付
                            case "1":
                                payType = 0;
                                break;
                            //输入兑换码
                            case "2":
                                payType = 1;
                                break;
                            //金沛和现金
                            case "4":
                                payType = 2;
                                break;
                            //微信和支付宝
                            case "5":
                                payType = 3;
                                break;
                            default:
                                payType = -1;
                        }

                        switch (payType) {
                            case 0:
                                tvScore.setText("消耗金币:" + data.getScore());
                                break;
                            case 1:
                                tvScore.setText("请输入兑换码兑换");
                                break;
                            case 2:
                                // For example, type "4" with score 100 and gift money 9.9 shows
                                // two lines: coins 100, then cash 9.9.
                                tvScore.setText("消耗金币:" + data.getScore() + "\n需要现金:" + data.getGift_money());
                                break;
                            case 3:
                                tvScore.setText("需要现金:" + data.getGift_money());
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMessage) {
        super.onTaskError(taskId, errorCode, errorMessage);
    }

    private PayCommitDialog payDialog;
    /**
     * Defaults to false; loadGiftDetail reads it to choose how the detail task runs.
     */
    private boolean executeDirectly;

    /**
     * 回到界面后，处理设置地址返回的逻辑
     *
     * @param requestCode 我们请求时附带的返回id
     * @param resultCode  返回数据的状态，为Activity.RESULT_OK表示是正常结果
     * @param intent      设置地址返回的包括地址信息的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 101 matches the address picker started from the dialog's tv_address click. The
        // returned person reaches the dialog only if it still exists, and setSelectPerson still
        // rejects a person with an empty address, name or phone.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    SelectPerson person = (SelectPerson) intent.getSerializableExtra("data");
                    if (person != null) {
                        if (payDialog != null) {
                            payDialog.setSelectPerson(person);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom dialog that confirms a redemption. It holds the chosen contact, the convert type and
     * the product data set by the activity, plus the payment choice, and it sends the redeem
     * request from its confirm button.
     */
    class PayCommitDialog extends BaseDialog {

        @BindView(R.id.tv_address)
        TextView tvAdress;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_wx)
        TextView tvWx;
        @BindView(R.id.tv_zfb)
        TextView tvZfb;
        @BindView(R.id.cet_code)
        ClearEditText cetCode;
        @BindView(R.id.rtv_sure)
        RoundTextView rtvSure;

        public SelectPerson getSelectPerson() {
            return selectPerson;
        }

        /**
         * A person is accepted only when address, name and phone are all non-empty. Otherwise the
         * label is cleared and null is stored, and the confirm button then asks the user to add
         * details.
         */
        public void setSelectPerson(SelectPerson selectPerson) {
            this.selectPerson = selectPerson;
            if (selectPerson != null) {
                if (StringUtils.isEmpty(selectPerson.getContactaddress())||StringUtils.isEmpty(selectPerson.getContactname())||StringUtils.isEmpty(selectPerson.getContactphone())){
                    tvAdress.setText("");
                    this.selectPerson = null;
                    return;
                }
                // Gender "0" gets one form of address and any other value the other. The result is
                // name, title and phone on one line, with the address on the next.
                String nameAndPhone = String.format("<b>%s</b> %s <b>%s</b>",
                        selectPerson.getContactname(),
                        selectPerson.getGender().equals("0") ? "先生" : "女士",
                        selectPerson.getContactphone());
                tvAdress.setText(TextUtils.concat(Html.fromHtml(nameAndPhone), "\n", selectPerson.getContactaddress()));
            }
        }

        private SelectPerson selectPerson;
        private String convertType;
        private GiftDetailBean.DatasBean datasBean;

        public GiftDetailBean.DatasBean getDatasBean() {
            return datasBean;
        }

        public void setDatasBean(GiftDetailBean.DatasBean datasBean) {
            this.datasBean = datasBean;
        }

        public String getConvertType() {
            return convertType;
        }

        public void setConvertType(String convertType) {
            this.convertType = convertType;
        }

        /**
         * True selects the Zfb payment path. setUiBeforShow resets it to false with the Wx option
         * drawn as checked.
         */
        private boolean useAlipay;

        @OnClick({R.id.rtv_sure, R.id.tv_address, R.id.tv_wx, R.id.tv_zfb})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rtv_sure:
                    // Nothing is sent until a valid contact has been stored by setSelectPerson.
                    if (getSelectPerson() == null) {
                        ToastUtils.toastShort("请添加资料");
                    } else {
                        // The code starts as null and is filled in further down only when a code
                        // must be entered.
                        NewgiftRedeemReq req = new NewgiftRedeemReq(productId, LoginManager.getInstance(ProductActivity.this).getUserNameKey(), null);
                        NewgiftRedeemTask newgiftRedeemTask = new NewgiftRedeemTask(req, new IResponseListener<NewgiftRedeem>() {
                            @Override
                            public void onTaskSuccess(NewgiftRedeem response) {
                                // A logStatus of "1" means the redemption went through; any other
                                // value shows the server's message. For types "4" and "5", the
                                // response carries the payment parameters for the chosen path, and
                                // the payment's message becomes the text of the result dialog.
                                dismissWaitingDlg();
                                if (response.getStatus().equals(getString(R.string.network_success))) {
                                    if (response.getData().getLogStatus().equals("1")) {
                                        //兑换类型（1不需要支付,2输入兑换码,4金沛和现金,5微信和支付宝）
                                        switch (getConvertType()) {
                                            case "2":

                                                showResultDialog("兑换成功");
                                                break;
                                            case "1":
                                                showResultDialog("兑换成功");

                                                break;
                                            //判断是否需要支付
                                            case "4":
                                            case "5":
                                                PayManager.getInstance().setPageType(1);
                                                if (useAlipay) {
                                                    PayManager.getInstance().payZfb(ProductActivity.this,
                                                            response.getData().getAlipay(), new PayManager.OnPayResultListener() {
                                                                @Override
                                                                public void onResult(boolean isSuccess, int errCode, String errMsg, String otherInfo) {
                                                                    showResultDialog(errMsg);
                                                                }
                                                            });
                                                } else {
                                                    // If the Wx check fails, the redeem request has
                                                    // already succeeded but no payment starts; only a
                                                    // toast is shown.
                                                    if (PayManager.getInstance().isSupportedWx(ProductActivity.this)) {
                                                        PayManager.getInstance().payWx(ProductActivity.this, response.getData().getWechat(), new PayManager.OnPayResultListener() {
                                                            @Override
                                                            public void onResult(boolean isSuccess, int errCode, String errMsg, String otherInfo) {
                                                                showResultDialog(errMsg);
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtils.toastShort("您的微信版本过低，请升级");
                                                    }
                                                }
                                                break;
                                        }
                                    } else {
                                        ToastUtils.toastShort(response.getData().getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onTaskError(long taskId, int errorCode, String errorMessage) {
                                dismissWaitingDlg();
                                ToastUtils.toastShort(errorMessage);
                            }
                        });
                        // This mapping differs from the one in the activity's onTaskSuccess: here
                        // "2" becomes 0 (code entry) and "1" becomes 1. Code entry returns early
                        // and shakes the field when it is empty, so nothing is sent. The other
                        // known types send at once, and an unknown type sends nothing.
                        int payType = 0;

                        switch (getConvertType()) {
                            case "1":
                                payType = 1;
                                break;
                            case "2":
                                payType = 0;
                                break;
                            case "4":
                                payType = 2;
                                break;
                            case "5":
                                payType = 3;
                                break;
                            default:
                                payType = -1;
                        }
                        switch (payType) {
                            case 0:
                                // 输入兑换码兑换
                                if (StringUtils.isEmpty(cetCode.getText().toString())) {
                                    cetCode.startAnimation(ClearEditText.shakeAnimation(3));
                                } else {
                                    // The typed code goes into the request before the task runs,
                                    // so the server receives it with the redemption.
                                    req.setCode(cetCode.getText().toString());
                                    excuteTask(newgiftRedeemTask);
                                }
                                return;
                            case 1:
                            case 2:
                            case 3:
                                excuteTask(newgiftRedeemTask);

                                break;
                        }
                    }
                    break;
                case R.id.tv_address:
                    // 选择地址
                    Intent intent = new Intent(ProductActivity.this, PersonProfileActivity.class);
                    // The picked contact comes back in the activity's onActivityResult under
                    // request code 101.
                    startActivityForResult(intent, 101);

                    break;
                case R.id.tv_wx:
                    // The right-hand drawable marks the current choice; the payment icons stay on
                    // the left of each row.
                    useAlipay = false;
                    tvWx.setCompoundDrawables(wxIcon, null, checkedDrawable, null);
                    tvZfb.setCompoundDrawables(zfbIcon, null, uncheckedDrawable, null);
                    break;
                case R.id.tv_zfb:
                    useAlipay = true;
                    tvWx.setCompoundDrawables(wxIcon, null, uncheckedDrawable, null);
                    tvZfb.setCompoundDrawables(zfbIcon, null, checkedDrawable, null);
                    break;
            }
        }

        private Drawable checkedDrawable;
        private Drawable uncheckedDrawable;
        private Drawable wxIcon;
        private Drawable zfbIcon;

        public PayCommitDialog(Context context, boolean isCancelable) {
            super(context, isCancelable);
        }

        /**
         * 需要提前返回一个的View对象，对要显示的view进行初始化
         *
         * @return 要显示的View
         */
        @Override
        public View onCreateView() {
            View showView = getLayoutInflater().inflate(R.layout.dialog_edit_commit_product, null);
            ButterKnife.bind(this, showView);
            return showView;
        }

        /**
         * 可以对显示的View进行设置显示后的样子，还有监听器设置等操作。
         */
        @Override
        public void setUiBeforShow() {
            // setCompoundDrawables draws each drawable at the bounds already set on it, so all
            // four are sized below before use.
            checkedDrawable = getContext().getResources().getDrawable(R.drawable.circle_dot_yellow);
            uncheckedDrawable = getContext().getResources().getDrawable(R.drawable.circle_stroke_black);
            wxIcon = getContext().getResources().getDrawable(R.drawable.icon_pay_wx);
            zfbIcon = getContext().getResources().getDrawable(R.drawable.icon_pay_zfb);

            // For example, at a density of 2.0 the padding is about 40 px, which makes the check
            // marks 40x40 and the payment icons 80x80.
            int padding = DisplayUtils.dip2px(getContext(),20.0F);
            checkedDrawable.setBounds(0,0,padding,padding);
            uncheckedDrawable.setBounds(0,0,padding,padding);
            wxIcon.setBounds(0,0,padding*2,padding*2);
            zfbIcon.setBounds(0,0,padding*2,padding*2);

            tvWx.setCompoundDrawables(wxIcon,null,checkedDrawable,null);
            tvZfb.setCompoundDrawables(zfbIcon,null,uncheckedDrawable,null);

            // All options are made visible again, and Wx is set back as the choice, before the
            // switch below hides what the convert type does not use. This reset is needed because
            // the dialog is reused.
            tvWx.setVisibility(View.VISIBLE);
            tvZfb.setVisibility(View.VISIBLE);
            cetCode.setVisibility(View.VISIBLE);
            useAlipay = false;

            // datasBean must be set before the dialog is shown, as the activity's onClick does.
            Glide.with(getContext()).load(datasBean.getImageAddress()).into(ivBg);

            // The user's saved contact is fetched each time the dialog is prepared. A success is
            // parsed into SelectPerson and passed to setSelectPerson, which may discard it. Errors
            // are ignored, so any earlier choice stays.
            SelectPersonTask task = new SelectPersonTask(InitRequest.initSelectPersonReq(LoginManager.getInstance(getContext()).getUserNameKey()), new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse response) {
                    if (response.getStatus().equals(getContext().getString(R.string.network_success))) {
                        //获取新的收货地址并刷新地址信息.
                        SelectPerson person = JSON.parseObject(response.getDatas(), SelectPerson.class);
                        setSelectPerson(person);
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMessage) {
                }
            });
            task.excute(getContext());
            // Type "1" hides all inputs, "2" keeps only the code field, and "4" and "5" keep only
            // the payment choices. Unknown types show everything.
            switch (getConvertType()) {
                //不需要支付
                case "1":
                    // 不需要支付,微信、支付宝和输入框都不显示
                    tvWx.setVisibility(View.GONE);
                    tvZfb.setVisibility(View.GONE);
                    cetCode.setVisibility(View.GONE);
                    break;
                //输入兑换码
                case "2":
                    // 输入兑换码兑换
                    tvWx.setVisibility(View.GONE);
                    tvZfb.setVisibility(View.GONE);
                    break;
                //金沛和现金
                case "4":
                    cetCode.setVisibility(View.GONE);
                    break;
                //微信和支付宝
                case "5":
                    cetCode.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    NormalDialog resultDialog;

    /**
     * Runs only when context is a BaseFanseeActivity. A dialog already on screen is left alone, so
     * a second message is dropped. A dialog that exists but is hidden is shown again with this
     * message.
     */
    public void showResultDialog(String msg) {

        if (context instanceof BaseFanseeActivity) {
            BaseFanseeActivity activity = (BaseFanseeActivity) context;

            if (resultDialog == null || !resultDialog.isShowing()) {
                if (resultDialog == null) {
                    resultDialog = new NormalDialog(activity);
                    resultDialog.content(msg)
                            .style(1)
                            .btnNum(2)
                            .title("兑换结果");
                    resultDialog
                            .btnText("继续兑换", "回到商城");
                    resultDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The first button closes both dialogs and clears them, so the next
                            // exchange click builds a new PayCommitDialog that fetches the contact
                            // again.
                            if (payDialog != null) {
                                payDialog.dismiss();
                            }
                            payDialog = null;
                            if (resultDialog != null) {
                                resultDialog.dismiss();
                            }
                            resultDialog = null;
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {

                            if (resultDialog != null) {
                                resultDialog.dismiss();
                            }
                            resultDialog = null;
                            // The second button returns to ExchangeActivity.
                            // FLAG_ACTIVITY_CLEAR_TOP brings a running instance forward and
                            // removes the activities above it, and this activity then finishes.
                            Intent intent = new Intent(context, ExchangeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // Touching outside is ignored, so the dialog closes only through one of its two
                // buttons.
                resultDialog.setCanceledOnTouchOutside(false);
                resultDialog.content(msg);
                resultDialog.show();
            }

        }


    }

}
