/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, asking the server for 15 per page
 * through a CouponTask built from the stored "user_name" preference. The task gets this activity
 * as its listener, so replies arrive in onTaskSuccess and onTaskError. pageIndex, totalPages and
 * isPullRefresh link the requests to those callbacks. Each callback closes the refresh indicator
 * only for a request started by a pull, then recomputes which pull directions are allowed.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.usercenter.adapter.CouponAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.CouponReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.CouponTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

public class CouponListActivity extends BaseTitleActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private CouponAdapter adapter;

    private int pageIndex;
    private int totalPages;
  
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.user_center_menu6);

        setRightImg(R.drawable.btn_search_selector);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);

        updateRefreshMode();

        // The first load passes pullRefresh false, so it goes through the base activity's
        // excuteTask rather than the task's own excute, and the callbacks skip onRefreshComplete.
        loadCoupons(0, 15, false);
  
    }

    /**
     * 搜索
     */
    @Override
    public void clickRight(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.iv_title_right:
                clickRight(v);
                break;

        }

    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        if (isFinishing()) {
            return;
        }
        super.onTaskSuccess(response);
        try {
            BaseFanseeResBean res = (BaseFanseeResBean) response;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
            if (getString(R.string.network_success).equals(res.getStatus())) {
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        } finally {
            if (isPullRefresh) {
                listView.onRefreshComplete();
            }
            updateRefreshMode();
        }
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMsg) {
        if (isFinishing()) {
            return;
        }
        super.onTaskError(taskId, errorCode, errorMsg);
        // 上拉失败时退回页码，下次上拉重新请求这一页
        if (pageIndex > 0) {
            // Example: pageIndex 1, pull-up sends page 2 and it fails, so the index drops back to
            // 1 and the next pull-up sends 2 again; at 0 nothing changes.
            pageIndex--;
        }

        if (isPullRefresh) {
            listView.onRefreshComplete();
        }
        updateRefreshMode();
    }

    /**
     * Written by loadCoupons from its pullRefresh argument and read by both callbacks, so it only
     * reflects the most recent request.
     */
    private boolean isPullRefresh = false;
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            // Pre-increment stores the new index before the request, so the page sent always
            // equals pageIndex.
            loadCoupons(++pageIndex, 15, true);
        }
    };

    /**
     * Clears the adapter before asking for page 0, so fresh results don't follow stale pages.
     */
    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadCoupons(pageIndex, 15, true);
    }

    private CouponTask couponTask;

    private void loadCoupons(int page, int pageSize, boolean pullRefresh) {
        isPullRefresh = pullRefresh;
        // Nothing is sent when the stored user name is empty; page and pageSize travel as strings.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("user_name", ""))) {
            CouponReq req = InitRequest.initCouponReq(PreferenceHelper.getString("user_name", ""), String.valueOf(page), String.valueOf(pageSize));
            couponTask = new CouponTask(req, this);
            if (pullRefresh) {
                couponTask.excute(this);
            } else {
                excuteTask(couponTask);
            }
        }
    }

    /**
     * Allows pull-up only while pages remain after pageIndex: with totalPages 3, pageIndex 0 or 1
     * gives BOTH and pageIndex 2 gives pull-down only; with totalPages 0, only pull-down is
     * enabled.
     */
    private void updateRefreshMode() {
        if (adapter != null) {
            // 设置上下拉的模式
            if (totalPages - 1 > pageIndex) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

}
