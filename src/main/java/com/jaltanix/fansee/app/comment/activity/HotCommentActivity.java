/*
 * Shows hot comments as a two-column grid whose header holds an auto-turning banner, both filled
 * from network tasks. loadHotComments requests one page of 15 items and, while pageIndex is 0,
 * also requests the banner. The banner task has its own listener, while page results return to
 * this activity's onTaskSuccess and onTaskError. Pulling down clears both data sets and reloads
 * page 0, and pulling up appends the next page. After each result, updateRefreshMode decides
 * whether pull-up stays enabled.
 */
package com.jaltanix.fansee.app.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.comment.adapter.HotCommentAdapter;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.BannerHotComment;
import com.jaltanix.fansee.system.common.bean.gift.HotCommentBean;
import com.jaltanix.fansee.system.network.request.HotCommentBannerReq;
import com.jaltanix.fansee.system.network.request.HotCommentReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.HotCommentBannerTask;
import com.jaltanix.fansee.system.network.task.HotCommentTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.gridview.HeaderGridView;
import com.handmark.pulltorefresh.library.extras.gridview.PullToRefreshHeaderGridView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotCommentActivity extends BaseTitleActivity implements View.OnClickListener
{
    private PullToRefreshHeaderGridView pullGridView;
    private HeaderGridView gridView;
    private HotCommentAdapter adapter;
    private HotCommentBannerTask bannerTask;
    private HotCommentTask hotCommentTask;
    /**
     * Zero-based page number sent as the start argument. It is raised before each pull-up load and
     * lowered again when a pull load fails.
     */
    private int pageIndex;
    private ConvenientBanner banner;
    /**
     * This list is shared with the banner through setPages, so adding to it or clearing it and
     * then notifying the banner changes the pages. Banner item clicks also index into this list.
     */
    private List<BannerHotComment> bannerComments = new ArrayList<BannerHotComment>();
    /**
     * The last size reported by the server, compared against pageIndex as a page count. It stays 0
     * until the first successful page.
     */
    private int totalSize;

    /**
     * Remembers whether the current page load came from a pull gesture, so the shared callbacks
     * know to end the refresh indicator and, on failure, to roll back pageIndex.
     */
    private boolean pullRefresh = false;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_hot_comment;
    }

    @Override
    protected void initView()
    {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.comment_hot_title);
        setRightImg(R.drawable.btn_search_selector);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);

        adapter = new HotCommentAdapter(this);
        pullGridView = (PullToRefreshHeaderGridView) findViewById(R.id.pull_headergrid_view);
        gridView = pullGridView.getRefreshableView();
        // The header is added before the banner lookup below, so header 0 exists when it is read.
        gridView.addHeaderView(getLayoutInflater().inflate(R.layout.activity_hot_comment_headview, null));

        pullGridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        if (gridView.getHeaderViewCount() > 0)
        {
            Log.d(HotCommentActivity.class.getSimpleName(), "initView: " + gridView.getHeaderViewCount() + ":" + gridView.getHeaderView(0).isEnabled());

        }
        // The banner lives inside the grid header view rather than the activity layout, so it is
        // found through header 0.
        banner = (ConvenientBanner) gridView.getHeaderView(0).findViewById(R.id.convenientBanner);
        banner.setPages(new CBViewHolderCreator<BannerHolder>()
        {
            @Override
            public BannerHolder createHolder()
            {
                return new BannerHolder();
            }
        }, bannerComments).startTurning(3000).setPageIndicator(new int[]
                {R.drawable.dot_unselected, R.drawable.dot_selected});
        // When the activity is launched with cation_from_key, the named class is kept in
        // CATION_FROM so that onBackPressed can return to it.
        if (getIntent().hasExtra("cation_from_key"))
        {
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void initListener()
    {
        ivTitleRight.setOnClickListener(this);
        pullGridView.setOnRefreshListener(refreshListener);
        // 监听点击事件
        banner.setOnItemClickListener(new OnItemClickListener()
                                      {

                                          @Override
                                          public void onItemClick(int position)
                                          {
                                              // The position indexes bannerComments, the same list
                                              // the banner displays, so the id and title match the
                                              // tapped page.
                                              Intent intent = new Intent(context, PhotoDetailActivity.class);
                                              intent.putExtra("photo_detail_id_key", bannerComments.get(position).getId());
                                              intent.putExtra("photo_detail_from_key", "1");
                                              intent.putExtra("photo_detail_title_key", bannerComments.get(position).getTitle());
                                              context.startActivity(intent);
                                          }
                                      }
        );
    }

    @Override
    protected void initData()
    {
        gridView.setAdapter(adapter);
        // This runs before any data arrives. totalSize is still 0, so (0 - 1) > 0 fails and only
        // pull-down is allowed until the first page reports a size.
        updateRefreshMode();
        // The first page loads through the base task runner rather than as a pull refresh.
        loadHotComments(0, 15, false);
    }

    @Override
    public void clickRight(View v)
    {
        Intent intent = new Intent(HotCommentActivity.this,
                SearchActivity.class);
        intent.putExtra("action_model_key", "model_photo_list");
        intent.putExtra("photo_search_from_key", "1");
        HotCommentActivity.this.startActivity(intent);
    }

    @Override
    public void clickBack(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // If a caller class name is stored, that activity in this package is started before this
        // one finishes; otherwise back just finishes.
        if (!StringUtils.isEmpty(CATION_FROM))
        {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.iv_title_right:
                clickRight(v);
                break;
            default:
                break;
        }
    }

    /**
     * start is a page number, not an item offset: pull-up passes the incremented pageIndex with a
     * fixed size of 15. The banner is requested only while pageIndex is 0, so later pages do not
     * append duplicate banner entries.
     */
    private void loadHotComments(int start, final int size, boolean pullRefresh)
    {
        this.pullRefresh = pullRefresh;
        if (pageIndex == 0)
        {
            loadBanner(pullRefresh);
        }
        HotCommentReq req = InitRequest.initHotCommentReq(String.valueOf(start), String.valueOf(size));
        hotCommentTask = new HotCommentTask(req, this);
        // Pull-triggered loads call the task's own excute with this activity, while other loads go
        // through the base class's excuteTask.
        if (pullRefresh)
        {
            hotCommentTask.excute(this);
        }
        else
        {
            excuteTask(hotCommentTask);
        }
    }

    /**
     * Builds the banner request with its own listener, so banner results never reach this
     * activity's onTaskSuccess. The async flag only chooses between the task's excute and
     * excuteTask, the same way loadHotComments does.
     */
    private void loadBanner(boolean async)
    {
        HotCommentBannerReq req = InitRequest.initHotCommentBannerReq();
        bannerTask = new HotCommentBannerTask(req, new IResponseListener()
        {

            @Override
            public void onTaskError(long taskId, int errorCode, String message)
            {
            }

            @Override
            public void onTaskSuccess(BaseResponse response)
            {
                // Callbacks can arrive after the user leaves, so isFinishing skips view updates in
                // that case.
                if (!isFinishing())
                {
                    try
                    {
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        if (getString(R.string.network_success).equals(res.getStatus()) && !TextUtils
                                .isEmpty(res.getDatas()))
                        {
                            List<HotCommentBean> datas = JSON.parseArray(res.getDatas(), HotCommentBean.class);
                            if (datas != null && !datas.isEmpty())
                            {
                                // Each item is appended to bannerComments, so the banner shows old
                                // and new entries together unless refresh has cleared the list
                                // first.
                                for (int i = 0; i < datas.size(); i++)
                                {
                                    BannerHotComment item = new BannerHotComment();
                                    item.setId(datas.get(i).getId());
                                    item.setImage(datas.get(i).getImageAddress());
                                    item.setTitle(datas.get(i).getName());
                                    bannerComments.add(item);
                                }
                                banner.notifyDataSetChanged();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Cast or parse failures are logged here instead of reaching the task
                        // framework.
                        LogCat.e(LOG_TAG, "---hotCommentBannerTask error.");
                        e.printStackTrace();
                    }
                }
            }
        });
        if (async)
        {
            bannerTask.excute(this);
        }
        else
        {
            excuteTask(bannerTask);
        }

    }

    /**
     * Handles page results from hotCommentTask. A success status with non-empty data appends the
     * parsed items to the grid and stores the reported size; any other response leaves the grid
     * and totalSize unchanged. The pull indicator is closed only for pull loads, and the refresh
     * mode is recomputed every time.
     */
    @Override
    public void onTaskSuccess(BaseResponse response)
    {
        if (!isFinishing())
        {
            super.onTaskSuccess(response);
            try
            {
                BaseFanseeResBean res = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                if (getString(R.string.network_success).equals(res.getStatus()) && !TextUtils
                        .isEmpty(res.getDatas()))
                {
                    List<HotCommentBean> datas = JSON.parseArray(res.getDatas(), HotCommentBean.class);
                    if (datas != null)
                    {
                        // addData appends, which is why refresh clears the adapter before
                        // reloading page 0.
                        adapter.addData(datas);
                        adapter.notifyDataSetChanged();
                        totalSize = res.getSize();
                    }
                }
            }
            catch (Exception e)
            {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
            }
            if (pullRefresh)
            {
                pullGridView.onRefreshComplete();
            }
            updateRefreshMode();
        }
    }

    /**
     * When a pull load fails, pageIndex is stepped back so the next pull-up asks for the same page
     * again. At pageIndex 2, a failure leaves 1, and the next ++pageIndex requests 2 again.
     * Non-pull failures leave pageIndex as it is.
     */
    @Override
    public void onTaskError(long taskId, int errorCode, String message)
    {
        if (!isFinishing())
        {
            super.onTaskError(taskId, errorCode, message);
            if (pullRefresh)
            {
                if (pageIndex > 0)
                {
                    pageIndex--;
                }
                pullGridView.onRefreshComplete();
            }
            updateRefreshMode();
        }
    }

    /**
     * Resets to page 0 and empties both the grid data and the banner pages before reloading, so
     * the new results replace the old ones instead of extending them. The reload runs as a pull
     * load and, because pageIndex is 0, fetches the banner again.
     */
    public void refresh()
    {
        pageIndex = 0;
        adapter.clearData();
        bannerComments.clear();
        adapter.notifyDataSetChanged();
        banner.getViewPager().removeAllViews();
        banner.notifyDataSetChanged();
        loadHotComments(0, 15,
                true);
    }

    /**
     * One holder per banner page. createView inflates and keeps the item layout, and UpdateUI
     * fills that same stored view, so createView must have run on this holder first.
     */
    class BannerHolder implements Holder<BannerHotComment>
    {
        private View itemView;

        @Override
        public View createView(Context context)
        {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_banner_comment, null, false);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerHotComment data)
        {
            // Skips the view lookups and Glide image loads once the activity is finishing.
            if (!isFinishing())
            {
                TextView nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
                nameTextView.setText(data.getTitle());
                TextView headTextView = (TextView) itemView.findViewById(R.id.tv_count);
                headTextView.setText(data.getTitle());

                ImageView bgImageView = (ImageView) itemView.findViewById(R.id.riv_bg);
                ImageView iconImageView = (ImageView) itemView.findViewById(R.id.civ_head);
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(data.getImage()).into(bgImageView);
                Glide.with(context).load(data.getImage()).into(iconImageView);
            }
        }

    }

    /**
     * 刷新
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView)
        {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView)
        {
            // The pre-increment makes the request ask for the next page, for example page 1 after
            // the initial page 0.
            loadHotComments(++pageIndex, 15, true);
        }
    };

    /**
     * Pull-up stays enabled while (totalSize - 1) > pageIndex. With totalSize 3, pages 0 and 1
     * allow BOTH, while page 2 limits the grid to PULL_FROM_START. The check on adapter and banner
     * skips the update while either one is still null.
     */
    private void updateRefreshMode()
    {
        if (adapter != null && banner != null)
        {
            if ((totalSize - 1) > pageIndex)
            {
                pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
