/*
 * Shows a brand's moments feed: a header with title image, avatar, fan count and follow button
 * sits above a paged pull-to-refresh list. initView reads the views and the brand id and title
 * from the launching Intent. initData wires the RecyclerView and adapter and requests page 0 with
 * 15 items. Each successful response both refreshes the header and appends that page's items.
 * Pull-down restarts from page 0 through refresh() and pull-up asks for the next page, with
 * pageIndex, totalSize and refreshing shared between the request, the response handlers and the
 * enabled pull directions. The follow button sends its own request, and the release menu, shown
 * only to brand users, opens SendMomentsActivity, whose OK result reloads the feed.
 */
package com.jaltanix.fansee.app.moments.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.moments.adapter.MomentsAdapter;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.moments.MomentsBean;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.BrandFollowReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.MomentsReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.BrandFollowTask;
import com.jaltanix.fansee.system.network.task.MomentsTask;
import com.jaltanix.fansee.system.widget.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 圈子.
 */
public class MomentsActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Adapter
     */
    public MomentsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public PullToRefreshRecyclerView refreshView;
    public RecyclerView recyclerView;

    private TextView rightTitleText;

    /**
     * True while the current load was started by a pull gesture or by refresh(). The response
     * handlers use it to decide whether to end the refresh animation and, on error, whether to
     * roll back pageIndex.
     */
    private boolean refreshing = false;

    private Button followButton;
    private ImageView titleImageView;
    private ImageView headImageView;
    private TextView fansCountText;
    private RecyclerViewHeader recyclerHeader;
    private ImageView lineImageView;
    private ImageView lineScaleImageView;

    private String brandId;
    private String title;

    /**
     * Taken from the response's size. updateRefreshMode enables pull-up only while totalSize - 1
     * is greater than pageIndex.
     */
    private int totalSize;
    /**
     * Zero-based index of the last page requested. Pull-up increments it before loading, so the
     * second page requested is 1.
     */
    private int pageIndex;

    /**
     * Holds the most recent moments request and is replaced on every loadMoments call.
     */
    private MomentsTask momentsTask;

    /**
     * The listener installed in initListener. Pull-down resets to the first page. Pull-up
     * increments pageIndex first, so from page 0 it requests page 1 with 15 items.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadMoments(++pageIndex, 15, true);
        }
    };
    private PullToRefreshBase.OnRefreshListener2 legacyRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadMoments(++pageIndex, 15, true);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_moments;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.moments_title);
        setRightText(R.string.moments_release);
        rightTitleText = (TextView) findViewById(R.id.tv_text_title_right);
        // The release action starts hidden, and onTaskSuccess shows it only when the stored user
        // is flagged as a brand.
        rightTitleText.setVisibility(View.GONE);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.rcv_moments);
        recyclerView = refreshView.getRefreshableView();

        titleImageView = (ImageView) findViewById(R.id.iv_photo);
        headImageView = (ImageView) findViewById(R.id.riv_head);
        lineImageView = (ImageView) findViewById(R.id.iv_line);
        lineScaleImageView = (ImageView) findViewById(R.id.iv_line_scale);
        // The divider images stay hidden until a response returns at least one item.
        lineImageView.setVisibility(View.GONE);
        lineScaleImageView.setVisibility(View.GONE);
        fansCountText = (TextView) findViewById(R.id.tv_num);
        followButton = (Button) findViewById(R.id.btn_follow);

        Intent intent = getIntent();
        // The extras are read only when at least one of them is present. Otherwise brandId stays
        // null and the title from the string resource remains.
        if (intent != null && (intent.hasExtra("id_key") || intent.hasExtra("title_key"))) {
            brandId = intent.getStringExtra("id_key");
            title = intent.getStringExtra("title_key");
            setTitleText(title);
        }

    }

    @Override
    protected void initListener() {
        setRightClickListener(this);
        followButton.setOnClickListener(this);
        refreshView.setOnRefreshListener(refreshListener);
        refreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<RecyclerView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<RecyclerView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.OVERSCROLLING) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Uses recyclerView assigned in initView, so initView must have run before this method.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerHeader = (RecyclerViewHeader) findViewById(R.id.header);
        recyclerHeader.attachTo(recyclerView);

        adapter = new MomentsAdapter(this);
        recyclerView.setAdapter(adapter);

        // With totalSize and pageIndex both 0, the test 0 - 1 > 0 is false, so only pull-down is
        // enabled until the first response arrives.
        updateRefreshMode();
        // The first load is not a pull, so it runs with refreshing false and goes through
        // excuteTask rather than the task's own excute.
        loadMoments(0, 15, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video in the list when the screen is left.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
                // The follow request pairs brandId with the stored user name, or an empty string
                // when none is stored.
                BrandFollowReq followReq = InitRequest.initBrandFollowReq(brandId, PreferenceHelper.getString("user_name", ""));
                excuteTask(new BrandFollowTask(followReq,
                        new IResponseListener() {
                            @Override
                            public void onTaskSuccess(BaseResponse response) {
                                onTaskSuccessDismissDialog();

                                BaseFanseeResBean res = (BaseFanseeResBean) response;
                                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                                // Only a status equal to the network_success string changes the
                                // button; any other status leaves it enabled and unchanged.
                                if (getString(R.string.network_success).equals(res.getStatus())) {
                                    followButton.setText("已关注");
                                    followButton.setEnabled(false);
                                    JSONObject json = JSON.parseObject(res.getDatas());
                                    // The fan count from this response replaces the one shown by
                                    // the last feed load.
                                    fansCountText.setText(json.getString("fansCount"));
                                    ToastUtils.toastShort("关注成功");
                                }
                            }

                            @Override
                            public void onTaskError(long taskId, int code, String msg) {
                                LogCat.d(LOG_TAG, "---onTaskError called.");
                                onTaskErrorDismissDialog(taskId, code, msg);
                            }
                        }));
                break;
            case R.id.tv_text_title_right:
                // Releasing requires a logged-in user; otherwise the login prompt is shown instead
                // of the menu.
                if (checkUserLogin()) {
                    //弹出类型选择dialog
                    String[] stringItems = {getString(R.string.moments_release_text),
                            getString(R.string.moments_release_video),
                            getString(R.string.moments_release_photo)};
                    final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, rightTitleText);
                    dialog.isTitleShow(false).show();

                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MomentsActivity.this, SendMomentsActivity.class);
                            // Positions 0, 1 and 2 map to text, video and photo, the same order as
                            // stringItems. Each starts SendMomentsActivity with request code 1001,
                            // the code onActivityResult checks.
                            switch (position) {
                                case 0:
                                    intent.putExtra("action_model_key", "model_text");
                                    startActivityForResult(intent, 1001);
                                    dialog.dismiss();
                                    break;
                                case 1:
                                    intent.putExtra("action_model_key", "model_video");
                                    startActivityForResult(intent, 1001);
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    intent.putExtra("action_model_key", "model_photo");
                                    startActivityForResult(intent, 1001);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                } else {
                    showNeedLoginDialog();
                }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the release screen reloads the feed; a cancelled release keeps
        // the current list and page.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refresh();
        }
    }

    /**
     * 加载圈子数据
     */
    private void loadMoments(int pageIndex, int pageSize, boolean isRefresh) {
        // Recorded before the request is sent, so whichever handler receives the response knows
        // whether a pull gesture is waiting to be completed.
        refreshing = isRefresh;
        // The request carries the stored user name when there is one and an empty string
        // otherwise.
        if (TextUtils.isEmpty(PreferenceHelper.getString("user_name", ""))) {
            MomentsReq momentsReq = InitRequest.initMomentsReq(brandId, "",
                    String.valueOf(pageIndex), String.valueOf(pageSize));
            momentsTask = new MomentsTask(momentsReq, this);
        } else {
            MomentsReq momentsReq = InitRequest.initMomentsReq(brandId, PreferenceHelper.getString("user_name", ""),
                    String.valueOf(pageIndex), String.valueOf(pageSize));
            momentsTask = new MomentsTask(momentsReq, this);
        }
        // Pull loads call excute on the task with this activity as argument, while the initial
        // load goes through the inherited excuteTask.
        if (isRefresh) {
            momentsTask.excute(this);
        } else {
            excuteTask(momentsTask);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Responses that arrive after the activity has begun finishing are ignored.
        if (isFinishing()) return;
        super.onTaskSuccess(response);

        try {
            BaseFanseeResBean res = (BaseFanseeResBean) response;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());

            // Header fields are rewritten on every successful page, not only the first, so a
            // pull-up also refreshes the fan count and follow state.
            if (getString(R.string.network_success).equals(res.getStatus())) {
                final JSONObject json = JSON.parseObject(res.getDatas());
                Glide.with(context).load(json.getString("titleImage")).into(titleImageView);
                Glide.with(context).load(json.getString("avatarImage")).into(headImageView);
                headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkUserLogin()) {
                            context.startActivity(new Intent(context, UserCenterActivity.class)
                                    .putExtra("person_id_key", json.getString("personId")));
                        } else {
                            showNeedLoginDialog();
                        }
                    }
                });
                fansCountText.setText(json.getString("fansCount"));

                // Visibility comes from the stored preference, not from the response.
                if (PreferenceHelper.getBoolean("user_is_brand", false)) {
                    rightTitleText.setVisibility(View.VISIBLE);
                } else {
                    rightTitleText.setVisibility(View.GONE);
                }


                if (json.getBoolean("isFollow")) {
                    followButton.setEnabled(false);
                    followButton.setText("已关注");
                } else {
                    followButton.setEnabled(true);
                    followButton.setText("关注");
                }

                // Items are appended, not replaced. refresh() clears the adapter beforehand, so
                // pull-down yields a fresh list while pull-up extends it.
                List<MomentsBean> dataList = JSON.parseArray(json.getJSONArray("items").toJSONString(), MomentsBean.class);
                if (dataList != null && !dataList.isEmpty()) {
                    lineImageView.setVisibility(View.VISIBLE);
                    lineScaleImageView.setVisibility(View.VISIBLE);

                    adapter.addData(dataList);
                    // totalSize changes only when the page has items. An empty page leaves the old
                    // total and the current pull mode in place.
                    totalSize = res.getSize();
                    if (refreshing) {
                        refreshView.onRefreshComplete();
                    }
                    updateRefreshMode();
                } else {
                    if (refreshing) {
                        refreshView.onRefreshComplete();
                    }
                }
            } else if (refreshing) {
                refreshView.onRefreshComplete();
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskError(long taskId, int code, String msg) {
        if (isFinishing()) return;
        super.onTaskError(taskId, code, msg);
        if (refreshing) {
            // A failed pull-up gives back the page it claimed: pageIndex 2 returns to 1, so the
            // next pull-up asks for 2 again. The guard keeps it at 0 after a failed refresh.
            if (pageIndex > 0) {
                pageIndex--;
            }
            refreshView.onRefreshComplete();
        }
        // Recomputes the pull directions with the restored pageIndex.
        updateRefreshMode();
    }

    /**
     * Resets to the first page and empties the list before the request, so the list is blank until
     * the response arrives. Called by pull-down and after a successful release.
     */
    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadMoments(pageIndex, 15, true);
    }

    /**
     * Example with totalSize 3: pageIndex 0 or 1 gives BOTH, while pageIndex 2 gives
     * PULL_FROM_START, disabling pull-up. Before initData creates the adapter the method does
     * nothing.
     */
    private void updateRefreshMode() {
        if (adapter != null) {
            if (totalSize - 1 > pageIndex) {
                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

    }
}
