/*
 * One gallery tab: a pull-to-refresh list of photos for a single type id read from the arguments.
 * initData stores the id and calls refresh, which clears the adapter and requests page 0 with 15
 * items; pulling up raises currentPage and requests the next page. onTaskSuccess appends the
 * parsed photos and uses the server's size to decide whether pull-up stays enabled, while
 * onTaskError rolls back the page counter. Glide image loading is paused while the list scrolls
 * and resumed when it stops.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.adapter.PhotoItemAdapter;
import com.jaltanix.fansee.system.base.activity.BaseLazyItemFragment;
import com.jaltanix.fansee.system.common.bean.photo.PhotoItem;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PhotoListReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.PhotoListTask;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.utils.LogCat;

import java.util.List;

public class FanGalleryItemFragment extends BaseLazyItemFragment {

    private PhotoListTask photoListTask;
    private PullToRefreshListView listView;
    private PhotoItemAdapter photoAdapter;
    /**
     * 记录是否正处于刷新状态
     */
    private boolean isRefreshing = false;
    /**
     * 服务端返回的 size，用于判断是否还有下一页
     */
    private int totalSize;
    /**
     * 当前展示页码 0开始
     */
    private int currentPage;
    /**
     * 下拉刷新 & 上拉刷新回调
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            FanGalleryItemFragment.this.refresh();
        }

        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The counter is raised before the request and lowered again in onTaskError. Example:
            // from page 2, pull-up asks for page 3, and a failed reply sets currentPage back to 2.
            ++FanGalleryItemFragment.this.currentPage;
            FanGalleryItemFragment.this.requestPage(FanGalleryItemFragment.this.currentPage, 15, true);
        }
    };

    PullToRefreshBase.OnLastItemVisibleListener lastItemListener=new PullToRefreshBase.OnLastItemVisibleListener(){
        @Override
        public void onLastItemVisible() {

        }
    };

    private String typeId;

    /**
     * The type id travels in the arguments under "typeId", so it survives fragment recreation;
     * initData reads it back, defaulting to "0".
     */
    public static FanGalleryItemFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId",typeId);
        FanGalleryItemFragment fragment = new FanGalleryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pull_list_view;
    }

    @Override
    protected void initView(View inflate) {
        this.listView = (PullToRefreshListView) inflate.findViewById(R.id.pull_list_view);
        this.photoAdapter = new PhotoItemAdapter(getActivity(), "0");
        this.listView.setAdapter(this.photoAdapter);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide requests pause during touch scrolling and flinging and resume once the
                // list is idle, so images are not fetched for rows that only pass by.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(FanGalleryItemFragment.this.getActivity()).pauseRequests();
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(FanGalleryItemFragment.this.getActivity()).resumeRequests();
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    protected void initListener(View inflate) {
        this.listView.setOnRefreshListener(refreshListener);
        this.listView.setOnLastItemVisibleListener(lastItemListener);
    }

    @Override
    protected void initPrepare() {
    }


    @Override
    public void refresh() {
        super.refresh();
        // Resetting the page and clearing the adapter first makes the reply to page 0 replace the
        // list rather than append to it.
        currentPage = 0;
        photoAdapter.clearData();//刷新的时候先清除数据
        requestPage(0, 15, true);
    }

    /**
     * 请求数据
     */
    private void requestPage(int page, int limit, boolean isRefresh) {
        // isRefresh picks how the task runs: true runs it directly with excute on the activity,
        // false hands it to HomeActivity.excuteTask, which needs the host to be a HomeActivity.
        this.isRefreshing = isRefresh;
        PhotoListReq req = InitRequest.initPhotoListReq(typeId, String.valueOf(page), String.valueOf(limit));
        photoListTask = new PhotoListTask(req, this);
        if (isRefresh) {
            photoListTask.excute(getActivity());
        } else {
            ((HomeActivity) this.getActivity()).excuteTask(photoListTask);
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onTaskSuccess(BaseResponse res) {
        super.onTaskSuccess(res);
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                BaseFanseeResBean beanRes = ((BaseFanseeResBean) res);
                LogCat.d(LOG_TAG, "---res getDatas:" + beanRes.getDatas());
                if (getString(R.string.network_success).equals(beanRes.getStatus())) {
                    // The data string is parsed as a JSON array, written back out and parsed again
                    // into PhotoItem objects; data that is not an array throws and is handled by
                    // the catch below.
                    String jsonStr = JSON.parseArray(beanRes.getDatas()).toJSONString();
                    List<PhotoItem> list = JSON.parseArray(jsonStr, PhotoItem.class);
                    if (list != null) {
                        if (isRefreshing) {
                            listView.onRefreshComplete();
                        }
                        // Items are appended, so page order on screen follows the order replies
                        // arrive.
                        photoAdapter.addData(list);
                        // totalSize comes from the server's size field and is compared with the
                        // zero-based page in updateRefreshMode.
                        totalSize = beanRes.getSize();
                        updateRefreshMode();
                    }
                } else {
                    // A non-success status goes through the same path as a network failure,
                    // carrying the server's code and message.
                    onTaskError(0, beanRes.getCode(), beanRes.getMsg());
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
                // Any parse or cast failure is reported as a network error, so the page counter
                // still rolls back.
                onTaskError(0, BaseTask.ERROR_CODE_NETWORK, null);
            }
        }
    }

    @Override
    public void onTaskError(long taskId, int error, String errorMessage) {
        super.onTaskError(taskId, error, errorMessage);
        if (getActivity() != null && !getActivity().isFinishing()) {
            //获取失败: 上拉加载的页退回, 已显示的数据保留
            if (currentPage > 0) {
                --currentPage;
            } else if (photoAdapter != null) {
                // A failure on page 0 instead empties the list, and on every error the pull
                // spinner is stopped.
                photoAdapter.clearData();
            }
            listView.onRefreshComplete();
        }
    }

    /**
     * 判断是否是最后一页，如果是，就不能上拉加载了
     */
    private void updateRefreshMode(){
        if (photoAdapter != null) {
            // Pull-up stays on only while a later page exists: with totalSize 3, page 1 gives 2 >
            // 1 and BOTH, while page 2 gives 2 > 2, false, so only pull-down remains.
            if (totalSize-1 > currentPage) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    protected void initData() {
        this.typeId=this.getArguments().getString("typeId","0");
        refresh();
    }
}
