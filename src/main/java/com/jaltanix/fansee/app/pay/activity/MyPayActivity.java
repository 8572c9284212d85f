/*
 * Wallet screen with a header that shows the gold count and recharge and exchange buttons, above a
 * paged list of redeem-code entries. initData starts two requests: a person request whose inline
 * listener writes the score into the gold count, and the first list page, which goes through
 * getData to onTaskSuccess. Recharge, exchange, and the "明细" title button each open their screen
 * only for a logged-in user, or show the login dialog otherwise. Tapping a list row copies that
 * row's redeem code to the clipboard.
 */
package com.jaltanix.fansee.app.pay.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.usercenter.adapter.CouponAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitlePageActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.ArGetList;
import com.jaltanix.fansee.system.common.bean.usercenter.PersonRes;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.ArGetListTask;
import com.jaltanix.fansee.system.network.task.PersonTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.List;

/**
 * @Description 我的充值页面
 */

public class MyPayActivity extends BaseTitlePageActivity implements View.OnClickListener {

    /**
     * These three views live in the list header, not the activity layout.
     */
    private TextView tv_recharge;
    private TextView tv_exchange;
    private TextView tv_gold_count;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_pay;
    }

    @Override
    protected void initView() {

        setRightText("明细");
        setTitleText("我的钱包");
        // The header is inflated and added before the findViewById calls below, because those ids
        // exist only in the header layout.
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        ((PullToRefreshListView) pullToRefreshView).getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.activity_my_pay_headview, null));
        ((PullToRefreshListView) pullToRefreshView).getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_gold_count = (TextView) findViewById(R.id.tv_gold_count);

    }

    @Override
    protected void initListener() {
        // Unlike the detail screen, this override does not call super.initListener.
        tv_exchange.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Any failure, such as a row that is not an ArGetList.DatasBean, is caught and
                    // printed, and no toast appears.
                    cmb.setText(((ArGetList.DatasBean) parent.getItemAtPosition(position)).getRedeemcode());
                    ToastUtils.toastShort("复制完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clickBack(View view) {
        // The back button simply goes through onBackPressed.
        onBackPressed();
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        // The detail list opens only for a logged-in user; otherwise the login dialog is shown.
        if (checkUserLogin()) {
            startActivity(new Intent(this, MoneyDetailActivity.class));
        } else {
            showNeedLoginDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button opens its screen only after the same login check as the title button.
        switch (view.getId()) {
            case R.id.tv_exchange:
                if(checkUserLogin()){
                    startActivity(new Intent(this, ExchangeActivity.class));
                }else{
                    showNeedLoginDialog();
                }
                break;
            case R.id.tv_recharge:
                if(checkUserLogin()){
                    startActivity(new Intent(this, ReChangeActivity.class));
                }else{
                    showNeedLoginDialog();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        adapter = new CouponAdapter(context);
        pullToRefreshView.setAdapter(adapter);
        // The first list page is 0 with 15 rows; its result goes to onTaskSuccess below.
        getData(0, 15, false);

        // The user key is passed as both request arguments. The result goes to this inline
        // listener instead of the activity's onTaskSuccess, so it never touches the list.
        excuteTask(new PersonTask(InitRequest.initPersonReq(LoginManager.getInstance(this).getUserNameKey(), LoginManager.getInstance(this).getUserNameKey()), new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {
                // The waiting dialog is dismissed on both success and error.
                dismissWaitingDlg();
                BaseFanseeResBean res = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                if ((getString(R.string.network_success)).equals(res.getStatus())) {
                    PersonRes personRes = null;
                    try {
                        // A parse failure is printed and leaves personRes null, so the gold count
                        // keeps its old text.
                        personRes= JSON.parseObject(res.getDatas(),PersonRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(personRes!=null){
                        tv_gold_count.setText(personRes.getScore());
                    }
                }
            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                dismissWaitingDlg();
            }
        }), false);
    }

    @Override
    public void getData(int page, int pageSize, boolean isPullUpRefresh) {
        super.getData(page, pageSize, isPullUpRefresh);
        // The user name comes from preferences with "" as the default, whereas the person request
        // uses the LoginManager key.
        beginTask(new ArGetListTask(InitRequest.initArGetListReq(PreferenceHelper.getString("user_name", ""),
                String.valueOf(page), String.valueOf(pageSize)), MyPayActivity.this));
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        super.onTaskSuccess(response);

        try {
            // A response of another type throws here, and the catch below only logs it.
            ArGetList arGetList = (ArGetList) response;

            // The log prints getDatas, while the list is filled from getData.
            LogCat.d(LOG_TAG, "---res getDatas:" + arGetList.getDatas());
            if ((getString(R.string.network_success)).equals(arGetList.getStatus())) {//请求成功
                List<ArGetList.DatasBean> coupons = arGetList.getData();
                if (coupons != null) {
                    // A null list leaves the current rows unchanged; otherwise the rows and the
                    // server's size go to the base class.
                    updateListMode(coupons, arGetList.getSize());
                }
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        }
    }
}
