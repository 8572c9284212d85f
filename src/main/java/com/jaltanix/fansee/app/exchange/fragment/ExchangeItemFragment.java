/*
 * Shows the gifts of one type in a two-column pull-to-refresh grid, loading them in pages of 15
 * through GiftTask. Pulling down calls refresh, which resets to page 0 and empties the adapter
 * before loading. Pulling up increments pageIndex and requests that page, and each result is
 * appended to the adapter. pageIndex and totalCount are shared by the refresh listener, the task
 * callbacks and updatePullMode, which decides after each response whether pull-up stays enabled.
 */
package com.jaltanix.fansee.app.exchange.fragment;

import android.os.Bundle;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.exchange.adapter.ExchangeAdapter;
import com.jaltanix.fansee.system.base.activity.BaseLazyItemFragment;
import com.jaltanix.fansee.system.common.bean.gift.GiftBean;
import com.jaltanix.fansee.system.network.request.GiftReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.GiftTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;

import java.util.List;

public class ExchangeItemFragment extends BaseLazyItemFragment {

    private PullToRefreshGridView gridView;
    private ExchangeAdapter adapter;
    private GiftTask giftTask;
    /**
     * Zero-based index of the last page requested. It moves ahead before a pull-up request and
     * moves back when that request fails.
     */
    private int pageIndex;
    /**
     * Taken from the last successful response's size and compared with pageIndex to decide whether
     * more pages remain.
     */
    private int totalCount;
    private String typeId;
    private boolean isRefreshing = false;
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            ExchangeItemFragment.this.refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Pre-increment so the field already names the new page while the request runs;
            // onTaskError undoes it if the request fails.
            ExchangeItemFragment.this.loadGifts(++pageIndex, 15, true);
        }
    };

    public static ExchangeItemFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        ExchangeItemFragment fragment = new ExchangeItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {
        // Falls back to type "0" when the arguments carry no typeId.
        this.typeId = getArguments().getString("typeId", "0");
        refresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pull_grid_view;
    }

    @Override
    protected void initView(View view) {
        this.gridView = (PullToRefreshGridView)view.findViewById(R.id.pull_grid_view);
        this.gridView.getRefreshableView().setNumColumns(2);
        this.adapter = new ExchangeAdapter(getActivity());
        this.gridView.setAdapter(this.adapter);
    }

    private void loadGifts(final int pageIndex, int limit, final boolean refreshing) {
        this.isRefreshing = refreshing;
        GiftReq giftReq = InitRequest.initGiftReq(typeId, String.valueOf(pageIndex), String.valueOf(limit));
        this.giftTask = new GiftTask(giftReq, new IResponseListener<GiftBean>() {
            /**
             * 请求服务成功
             *
             * @param response 服务响应结果
             */
            @Override
            public void onTaskSuccess(GiftBean response) {
                // Responses that arrive after the activity is gone or finishing are dropped before
                // any view is touched.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }

                ExchangeItemFragment.super.onTaskSuccess(response);

                try {
                    if (getString(R.string.network_success).equals(response.getStatus())) {

                        List<GiftBean.DatasBean> datas = response.getData();

                        if (datas != null) {
                            // totalCount changes only when the response carries a list, so a
                            // non-success status keeps the previous value.
                            adapter.addData(datas);
                            adapter.notifyDataSetChanged();
                            totalCount = response.getSize();
                        }
                    }
                } catch (Exception e) {
                    LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                    e.printStackTrace();
                }
                // Runs after the try block so the refresh indicator stops even when handling the
                // response threw.
                if (refreshing) {
                    gridView.onRefreshComplete();
                }
                updatePullMode();

            }

            /**
             * 任务执行异常
             *
             * @param taskId
             * @param status        返回的状态
             * @param errorMessage 错误信息
             */
            @Override
            public void onTaskError(long taskId, int status, String errorMessage) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                ExchangeItemFragment.super.onTaskError(taskId, status, errorMessage);
                // Here pageIndex is the page that was requested. If a later page fails, the field
                // is rolled back so the next pull-up retries it: a failed page 2 sets the field to
                // 1, and the next pull-up asks for 2 again. A failed first page empties the list.
                if (pageIndex > 0) {
                    ExchangeItemFragment.this.pageIndex--;
                } else if (null != adapter) {
                    adapter.clearData();
                }

                if (refreshing) {
                    gridView.onRefreshComplete();
                }
                updatePullMode();
            }
        });
        // A refreshing load runs the task directly on the activity. Otherwise the task is handed
        // to the host, which must then be an ExchangeActivity or the cast fails.
        if(refreshing) {
            this.giftTask.excute(getActivity());
        } else {
            ((ExchangeActivity)getActivity()).excuteTask(this.giftTask);
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        this.pageIndex = 0;
        this.adapter.clearData();
        this.loadGifts(this.pageIndex, 15, true);
    }

    @Override
    protected void initListener(View view) {
        this.gridView.setOnRefreshListener(this.refreshListener);
    }

    private void updatePullMode() {
        if (null != this.adapter) {
            // Pull-up stays on while pages remain. With totalCount 3, pageIndex 1 gives 2 > 1 and
            // enables both directions, but pageIndex 2 leaves only pull-down.
            if ( (this.totalCount - 1) > this.pageIndex) {
                this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                this.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

    }
}
