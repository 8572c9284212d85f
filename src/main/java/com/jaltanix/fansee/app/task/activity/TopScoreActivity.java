/*
 * Shows a paged score ranking for one task, whose id arrives in the launching intent under
 * "task_id_key". Startup wires the pull-to-refresh list and then requests page 0 of 15 rows.
 * Pulling down clears the list and reloads page 0, and pulling up requests the next page. Each
 * response is appended to TaskScoreAdapter. The fields total, pageIndex and refreshing are shared
 * by the request, its callbacks and updatePullMode, and after every reply they decide whether
 * pulling up stays enabled.
 */
package com.jaltanix.fansee.app.task.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.adapter.TaskScoreAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.task.TaskScoreBean;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.TaskScoreBoardReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.TaskScoreBoardTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.List;

/**
 * 分数排名
 *
 */

public class TopScoreActivity extends BaseTitleActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private TaskScoreAdapter scoreAdapter;

    private TaskScoreBoardTask scoreTask;
    private String taskId;

    /**
     * Taken from the response size; updatePullMode compares it with pageIndex as a page count.
     */
    private int total;
    /**
     * True while the pending request came from a pull gesture, so the callbacks know to end the
     * list's refresh animation.
     */
    private boolean refreshing = false;
    /**
     * Zero-based page last requested.
     */
    private int pageIndex;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_score_top;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.score_top_title);

        Intent intent = getIntent();
        if (intent != null || intent.hasExtra("task_id_key")) {
            taskId = intent.getStringExtra("task_id_key");

            listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
            scoreAdapter = new TaskScoreAdapter(this);
        }
    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        listView.setAdapter(scoreAdapter);
        // Called before any data arrives: with total still 0, -1 > 0 fails, so only pull-down is
        // enabled.
        updatePullMode();

        loadScores(0, 15, false);
    }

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

    /**
     * The pull flag is recorded before sending because onTaskSuccess and onTaskError read it
     * later. Index and size go into the request as strings.
     */
    private void loadScores(int index, int pageSize, boolean refresh) {
        refreshing = refresh;

        String userName = PreferenceHelper.getString("user_name", "");
        if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(taskId)) {
            TaskScoreBoardReq scoreBoardReq = InitRequest.initTaskScoreBoardReq(userName, taskId, String.valueOf(index), String.valueOf(pageSize));
            scoreTask = new TaskScoreBoardTask(scoreBoardReq, this);
            // Pull-triggered loads run the task directly, while the first load goes through the
            // base activity's excuteTask.
            if (refresh) {
                scoreTask.excute(this);
            } else {
                excuteTask(scoreTask);
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        if (!isFinishing()) {
            super.onTaskSuccess(response);

            try {
                BaseFanseeResBean res = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                // The status must equal the network_success string resource; any other status
                // leaves the list and total unchanged.
                if (getString(R.string.network_success).equals(res.getStatus())) {

                    List<TaskScoreBean> scoreBeans = JSON.parseArray(res.getDatas(), TaskScoreBean.class);
                    if (scoreBeans != null) {
                        // Rows are appended, not replaced, which is why refresh clears the adapter
                        // first.
                        scoreAdapter.addData(scoreBeans);
                        scoreAdapter.notifyDataSetChanged();
                        total = res.getSize();
                    }
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
            }
            // Placed after the try block, so a failed cast or parse still ends the pull animation
            // and resets the mode.
            if (refreshing) {
                listView.onRefreshComplete();
            }
            updatePullMode();
        }
    }

    @Override
    public void onTaskError(long id, int status, String errorInfo) {
        if (!isFinishing()) {
            super.onTaskError(id, status, errorInfo);
            // Undoes the increment from a pull-up, so the next pull-up asks for the same page
            // again; the guard keeps the index from going below 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
            if (refreshing) {
                listView.onRefreshComplete();
            }
            updatePullMode();
        }
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page is advanced before sending, and onTaskError rolls it back if the request
            // fails.
            ++pageIndex;
            loadScores(pageIndex, 15, true);
        }
    };

    public void refresh() {
        pageIndex = 0;
        // Clearing before the request removes the old rows at once, so the appended response
        // becomes the whole list.
        scoreAdapter.clearData();
        scoreAdapter.notifyDataSetChanged();
        loadScores(pageIndex, 15, true);
    }

    private void updatePullMode() {
        if (scoreAdapter != null) {
            // Example: total 3 and pageIndex 0 gives 2 > 0, so both directions are allowed. At
            // pageIndex 2, 2 > 2 fails and only pull-down remains.
            if (total - 1 > pageIndex) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
