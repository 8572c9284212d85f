/*
 * Lists either the fans or the followed accounts of a person in a pull-to-refresh list, chosen by
 * the "model_key" intent extra, loading 15 entries per page through PersonFansSeeTask. The person
 * is the "person_id_key" extra, or the logged-in user when that extra is empty. Each successful
 * page is appended to FansAdapter and totalPages is read from the response. Both callbacks then
 * end the pull and recompute the allowed pull directions from pageIndex and totalPages.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.text.TextUtils;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.usercenter.adapter.FansAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.PersonFansSee;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PersonFansSeeReq;
import com.jaltanix.fansee.system.network.task.PersonFansSeeTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.List;

public class FansListActivity extends BaseTitleActivity {

    private PullToRefreshListView listView;
    private FansAdapter adapter;

    private int pageIndex;
    private int totalPages;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {

        // listMode keeps its empty default when the extra is absent; values other than the two
        // handled here leave the title as set elsewhere.
        if (getIntent().hasExtra("model_key")) {
            listMode = getIntent().getStringExtra("model_key");
            if (listMode.equals("model_fnas")) {
                setTitleText("我的粉丝");
            }
            if (listMode.equals("model_follow")) {
                setTitleText("我的关注");
            }
        }

        setTitleFlag(TITLE_FLAG_SHOW_BACK);

        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);

        adapter = new FansAdapter(context);
        listView.setAdapter(adapter);

    }

    private String listMode = "";

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        listView.setOnRefreshListener(refreshListener);

        // The first load is flagged as a pull refresh, so it uses the task's own excute and the
        // callbacks call onRefreshComplete for it.
        loadFans(0, 15, true);
    }

    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadFans(0, 15, true);
    }

    private boolean isPullRefresh = false;
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadFans(++pageIndex, 15, true);
        }
    };

    private PersonFansSeeTask fansTask;

    private void loadFans(int page, int pageSize, boolean pullRefresh) {
        isPullRefresh = pullRefresh;

        // Nothing is requested unless LoginManager reports a logged-in user.
        if (LoginManager.getInstance(this).checkLogin()) {
            PersonFansSeeReq req = null;
            String personId = getIntent().getStringExtra("person_id_key");
            if (TextUtils.isEmpty(personId)) {
                personId = LoginManager.getInstance(this).getUserNameKey();
            }
            // The mode picks the list type sent to the server, "fans" or "follow"; for any other
            // mode neither case runs and req stays null.
            switch (listMode) {
                case "model_fnas":
                    req = InitRequest.initPersonFansSeeReq(personId, "fans", String.valueOf(page), String.valueOf(pageSize));
                    break;

                case "model_follow":
                    req = InitRequest.initPersonFansSeeReq(personId, "follow", String.valueOf(page), String.valueOf(pageSize));
                    break;

            }

            fansTask = new PersonFansSeeTask(req, this);
            if (pullRefresh) {
                fansTask.excute(this);
            } else {
                excuteTask(fansTask);
            }
        }

    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        if (isFinishing()) {
            return;
        }

        super.onTaskSuccess(response);

        try {
            PersonFansSee res = (PersonFansSee) response;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
            if (getString(R.string.network_success).equals(res.getStatus())) {

                List<PersonFansSee.Data.ContentBean> list = res.getData().getContent();

                // Returning here still runs the finally block, so the indicator stops and the mode
                // is recomputed, but totalPages keeps its previous value.
                if (list == null) {
                    return;
                }
                adapter.addData(list);
                adapter.notifyDataSetChanged();

                // Used by updateRefreshMode in the finally block: a size of 2 at pageIndex 0
                // enables pull-up, at pageIndex 1 it does not.
                totalPages = res.getSize();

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

        // The base class handler is not called here; every error, whatever its code, shows the
        // current mode's empty-list toast.
        switch (listMode) {
            case "model_fnas":
                ToastUtils.toastShort("暂无粉丝");
                break;

            case "model_follow":
                ToastUtils.toastShort("暂无关注");
                break;

        }
        // 上拉失败时退回页码，下次上拉重新请求这一页
        if (pageIndex > 0) {
            // Example: pull-up moved pageIndex from 0 to 1 and failed, so it returns to 0 and the
            // next pull-up asks for page 1 again.
            pageIndex--;
        }

        if (isPullRefresh) {
            listView.onRefreshComplete();
        }
        updateRefreshMode();
    }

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
