/*
 * Shows the logged-in user's badges, optionally narrowed by a task id handed in through the
 * intent, in a four-column pull-to-refresh grid fetched 15 per page. initData sends the first
 * request through the base class's excuteTask. Pull gestures go through refreshListener, which
 * either restarts at page 0 with an emptied adapter or asks for the next page via the task's own
 * excute. Both answers land in onTaskSuccess or onTaskError, which share pageIndex, totalSize and
 * refreshing with the request side. They append rows, end the pull animation when a pull started
 * the request, and call updateListMode to decide whether pull-up stays available.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.usercenter.adapter.MedalAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.BadgeBean;
import com.jaltanix.fansee.system.network.request.BadgeReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.BadgeTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.List;

/**
 * 功能描述: 徽章列表 界面
 */
public class BadgeListActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Intent extra key read in initView; its value is sent as the task id in every BadgeReq.
     */
    public static String taskIdKey = "taskID_key";

    private PullToRefreshGridView gridView;

    private MedalAdapter adapter;

    private BadgeTask badgeTask;

    /**
     * Zero-based page last requested; moved forward before a pull-up request and moved back by
     * onTaskError.
     */
    private int pageIndex;
    /**
     * Taken from res.getSize() on each successful response and compared with pageIndex as a page
     * count; it stays 0 until the first success.
     */
    private int totalSize;
    /**
     * Records whether the request in flight came from a pull gesture, so the callbacks know to
     * call onRefreshComplete; one flag serves whichever request answers.
     */
    private boolean refreshing = false;
    /**
     * getStringExtra returns null when the extra is absent, so this default is replaced by null in
     * that case.
     */
    private String taskId = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_badge_list;
    }

    @Override
    protected void initView() {

        if (getIntent() != null) {
            taskId = getIntent().getStringExtra(taskIdKey);
        }

        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.badge_list_title);
        setRightImg(R.drawable.btn_search_selector);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);

        gridView = (PullToRefreshGridView) findViewById(R.id.pull_grid_view);
        adapter = new MedalAdapter(this);
        // Badges are laid out four per row.
        gridView.getRefreshableView().setNumColumns(4);
    }

    @Override
    protected void initListener() {
        gridView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        gridView.setAdapter(adapter);
        // Before any data totalSize and pageIndex are both 0, so -1 > 0 is false and only
        // pull-down is enabled.
        updateListMode();
        // First page is loaded as a non-pull request, so the callbacks will not call
        // onRefreshComplete for it.
        loadBadges(0, 15, false);
    }

    @Override
    public void clickRight(View view) {
        startActivity(new Intent(this, SearchActivity.class).putExtra("action_model_key", "model_photo_list"));
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pre-increment stores the new page before sending, so updateListMode and onTaskError
            // see the page actually requested.
            loadBadges(++pageIndex, 15, true);
        }
    };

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

    /**
     * The pageIndex parameter shadows the field and is only used to build the request. When no
     * user name is stored, nothing is sent and neither callback runs.
     */
    private void loadBadges(int pageIndex, int pageSize, boolean refreshing) {
        this.refreshing = refreshing;
        if (!TextUtils.isEmpty(PreferenceHelper.getString("user_name", ""))) {
            BadgeReq req = InitRequest.initBadgeReq(PreferenceHelper.getString("user_name", ""),
                    taskId,
                    String.valueOf(pageIndex), String.valueOf(pageSize));
            badgeTask = new BadgeTask(req, this);
            if (refreshing) {
                badgeTask.excute(this);
            } else {
                excuteTask(badgeTask);
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse result) {
        // Skips result handling once the screen is closing.
        if (isFinishing())
            return;
        super.onTaskSuccess(result);
        try {
            BaseFanseeResBean res = (BaseFanseeResBean) result;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
            // Success is decided by comparing the status with the network_success string resource.
            if (getString(R.string.network_success).equals(res.getStatus())) {
                List<BadgeBean> list = JSON.parseArray(res.getDatas(), BadgeBean.class);
                if (list != null) {
                    // Rows are appended rather than replaced; refresh empties the adapter
                    // beforehand so page 0 does not pile onto old rows.
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                    totalSize = res.getSize();
                }
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        } finally {
            // Runs even when parsing throws, so a pull indicator is always closed and the mode
            // re-evaluated.
            if (refreshing)
                gridView.onRefreshComplete();
            updateListMode();
        }
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMessage) {
        if (isFinishing())
            return;
        super.onTaskError(taskId, errorCode, errorMessage);
        // 上拉失败时退回页码，下次上拉重新请求这一页
        if (pageIndex > 0)
            pageIndex--;
        if (refreshing)
            gridView.onRefreshComplete();
        updateListMode();
    }

    /**
     * Resets page and rows before requesting page 0 as a pull, matching the pull-down gesture that
     * calls it.
     */
    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadBadges(0, 15, true);
    }

    /**
     * Example: with totalSize 3 and pageIndex 1, 2 > 1 gives BOTH; after page 2 loads, 2 > 2 is
     * false and only pull-down remains.
     */
    private void updateListMode() {
        if (adapter != null) {
            // 还有更多页时允许上拉加载
            if ((totalSize - 1) > pageIndex) {
                gridView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
