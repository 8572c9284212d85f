/*
 * Shows the user's money detail records as a paged, pull-to-refresh list. Each page request
 * carries the user key, the filter "all", and the page and page size. The server returns records
 * grouped by day. The response handler flattens the groups into one list, where only the first
 * record of each day carries the day's date, so each date shows once above its group.
 */
package com.jaltanix.fansee.app.pay.activity;

import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.adapter.MoneyDetailAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitlePageActivity;
import com.jaltanix.fansee.system.common.bean.pay.MoneyDetail;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.MoneyDetailTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 明细页面
 */

public class MoneyDetailActivity extends BaseTitlePageActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_money_detail;
    }

    @Override
    protected void initView() {
        setTitleText("明细");
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        ((PullToRefreshListView) pullToRefreshView).getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // This activity is the refresh listener, and its getData override is what issues the
        // request.
        pullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        adapter = new MoneyDetailAdapter(context);
        pullToRefreshView.setAdapter(adapter);
        // Loads the first page, page 0 with 15 rows.
        getData(0, 15, false);
    }

    @Override
    public void getData(int page, int pageSize, boolean isPullUpRefresh) {
        super.getData(page, pageSize, isPullUpRefresh);
        // Arguments are the logged-in user key, the filter "all", and the page numbers as strings;
        // the response comes back to onTaskSuccess.
        beginTask(new MoneyDetailTask(InitRequest.initMoneyDetailReq(LoginManager.getInstance(this).getUserNameKey(), "all", String.valueOf(page), String.valueOf(pageSize)), this));
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        super.onTaskSuccess(response);

        try {
            // A response of another type throws here; the catch below only logs it and the list
            // stays unchanged.
            MoneyDetail moneyDetail = (MoneyDetail) response;
            if (moneyDetail != null) {
                if ((getString(R.string.network_success)).equals(moneyDetail.getStatus())) {//请求成功
                    MoneyDetail.DatasBeanX detailData = moneyDetail.getData();
                    if (detailData != null) {
                        List<MoneyDetail.DatasBeanX.ContentBean> days = detailData.getContent();
                        List<MoneyDetail.DatasBeanX.ContentBean.DatasBean> dataList = new ArrayList<>();
                        if (days != null) {
                            // Example: days D1:[a,b] and D2:[c] flatten to a (date D1), b (""), c
                            // (date D2).
                            for (int i = 0; i < days.size(); i++) {
                                for (int j = 0; j < days.get(i).getDatas().size(); j++) {
                                    MoneyDetail.DatasBeanX.ContentBean.DatasBean entry = days.get(i).getDatas().get(j);
                                    if (entry != null) {
                                        if (j == 0) {
                                            entry.setDate1(days.get(i).getDates());
                                        } else {
                                            entry.setDate1("");
                                        }
                                    }
                                    // Null entries are still added, without a date, so positions
                                    // match the server's order.
                                    dataList.add(entry);
                                }
                            }
                        }//需要另外处理下数据

                        if (dataList != null) {
                            // Hands the flattened rows and the server's size to the base class,
                            // which updates the list.
                            updateListMode(dataList, moneyDetail.getSize());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        }
    }
}
