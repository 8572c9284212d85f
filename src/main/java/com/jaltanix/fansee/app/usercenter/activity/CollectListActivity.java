/*
 * Shows one of several user-centre lists — favourites, joined tasks or redeemed items, for the
 * current user or another person — in a pull-to-refresh list fetched 15 rows at a time. Which list
 * is shown depends on menuType, a string resource id taken from the view_model_key extra. menuType
 * picks the title in initView, the task built in loadData and the action taken when a row is
 * tapped. Paging follows the same flow as the badge grid: refreshListener restarts or advances
 * pageIndex, and the task callbacks append rows, store totalSize, close the pull indicator when a
 * pull sent the request, and reset the pull mode through updateListMode.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.activity.TaskDetailActivity;
import com.jaltanix.fansee.app.usercenter.adapter.FavorAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.FavorBean;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PersonFavorReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.PersonFavorTask;
import com.jaltanix.fansee.system.network.task.PersonJoinTask;
import com.jaltanix.fansee.system.network.task.PersonRedeemTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.List;

/**
 * 功能描述: 列表 界面
 */
public class CollectListActivity extends BaseTitleActivity implements View.OnClickListener {

    private PullToRefreshListView listView;

    private FavorAdapter adapter;

    /**
     * Only one of these three tasks is built per request, chosen by menuType.
     */
    private PersonFavorTask favorTask;
    private PersonJoinTask joinTask;
    private PersonRedeemTask redeemTask;

    /**
     * Zero-based page last requested; moved forward before a pull-up request and moved back by
     * onTaskError.
     */
    private int pageIndex;
    /**
     * Page count from the last successful response, as compared in updateListMode; 0 until the
     * first success.
     */
    private int totalSize;
    /**
     * Whether the request in flight came from a pull gesture, deciding whether the callbacks call
     * onRefreshComplete.
     */
    private boolean refreshing = false;
    /**
     * Stays -1 without the extra; -1 matches no case, so no title is set, no request is sent and
     * row taps do nothing.
     */
    private int menuType = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("view_model_key")) {
            menuType = intent.getIntExtra("view_model_key", -1);
        }

        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setRightImg(R.drawable.btn_search_selector);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);

        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        // Each case uses the same resource id as the title, so the extra doubles as the title
        // text.
        switch (menuType){
            case R.string.user_center_menu1:
                setTitleText(R.string.user_center_menu1);
                break;
            case R.string.user_center_menu2:
                setTitleText(R.string.user_center_menu2);
                break;
            case R.string.user_center_menu3:
                setTitleText(R.string.user_center_menu3);
                break;
            case R.string.user_center_menu_ta_1:
                setTitleText(R.string.user_center_menu_ta_1);
                break;
            case R.string.user_center_menu_ta_2:
                setTitleText(R.string.user_center_menu_ta_2);
                break;
        }

    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so they are subtracted to get the
                // adapter index; with one header, a tap at position 1 opens item 0.
                position -= ((ListView) parent).getHeaderViewsCount();
                switch (menuType) {
                    case R.string.user_center_menu1:
                    case R.string.user_center_menu_ta_1:
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        // If reading the item fails, the break leaves the outer switch and no
                        // screen opens.
                        try {
                            intent.putExtra("photo_detail_title_key", adapter.getItem(position).getTitle());
                            intent.putExtra("photo_detail_id_key", adapter.getItem(position).getId());
                        }catch (Exception e){
                            e.printStackTrace();
                            break;
                        }
                        // A contentFrom of 0 sends from "0" plus from-type "2", and 1 sends from
                        // "1"; any other value adds neither extra.
                        switch (adapter.getItem(position).getContentFrom()) {
                            case 0:
                                intent.putExtra("photo_detail_from_key", "0");
                                intent.putExtra("photo_detail_from_type_key", "2");
                                break;
                            case 1:
                                intent.putExtra("photo_detail_from_key", "1");
                                break;
                        }
                        context.startActivity(intent);
                        break;
                    case R.string.user_center_menu2:
                         // Joined-task rows open the task detail screen using the row's id.
                         context.startActivity(new Intent(context, TaskDetailActivity.class)
                                 .putExtra("task_id_key", adapter.getItem(position).getId()));
                        break;
                    case R.string.user_center_menu3:
                        // Redeemed rows only show a toast.
                        ToastUtils.toastShort("已兑换");
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {

        // The adapter is set up before updateListMode, whose null check would otherwise skip
        // setting the mode.
        adapter = new FavorAdapter(this);
        listView.setAdapter(adapter);
        updateListMode();
        // The first page is a non-pull request, so onRefreshComplete is not called for it.
        loadData(0, 15, false);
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
            // Pre-increment stores the new page before sending, so onTaskError can step back on
            // failure.
            loadData(++pageIndex, 15, true);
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
     * Sends nothing without a stored user name. Every task gets the same PersonFavorReq for
     * personId. A menuType with no case below, such as user_center_menu_ta_2, builds no task and
     * gets no callback.
     */
    private void loadData(int pageIndex, int pageSize, boolean refreshing) {
        this.refreshing = refreshing;
        if (!TextUtils.isEmpty(PreferenceHelper.getString("user_name", ""))) {
            // another user's page hands on whose favourites to list
            String personId = getIntent().hasExtra("person_id_key") ? getIntent().getStringExtra("person_id_key") : PreferenceHelper.getString("user_name", "");
            PersonFavorReq req = InitRequest.initPersonFavorReq(personId,
                    String.valueOf(pageIndex), String.valueOf(pageSize));
            switch (menuType){
                case R.string.user_center_menu1:
                case R.string.user_center_menu_ta_1:
                    favorTask = new PersonFavorTask(req, this);
                    if (refreshing) {
                        favorTask.excute(this);
                    } else {
                        excuteTask(favorTask);
                    }
                    break;
                case R.string.user_center_menu2:
                    joinTask = new PersonJoinTask(req, this);
                    if (refreshing) {
                        joinTask.excute(this);
                    } else {
                        excuteTask(joinTask);
                    }
                    break;
                case R.string.user_center_menu3:
                    redeemTask = new PersonRedeemTask(req, this);
                    if (refreshing) {
                        redeemTask.excute(this);
                    } else {
                        excuteTask(redeemTask);
                    }
                    break;
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse result) {
        if (isFinishing())
            return;
        super.onTaskSuccess(result);
        try {
            BaseFanseeResBean res = (BaseFanseeResBean) result;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
            if (getString(R.string.network_success).equals(res.getStatus())) {
               // The switch has only a default branch, so every list type is parsed as FavorBean
               // rows.
               switch (menuType) {
                   default:
                   {
                       List<FavorBean> list = JSON.parseArray(res.getDatas(), FavorBean.class);
                       if (list != null){
                           // 去掉没有 id 的条目
                           for (int i=0;i<list.size();i++){
                               FavorBean bean = list.get(i);
                               if (null == bean || null == bean.getId() || bean.getId().equals("")){
                                   // The i-- makes the loop re-check the slot the removal shifted
                                   // the next row into; removing index 2 of 5 moves the old index
                                   // 3 into 2.
                                   list.remove(i);
                                   i--;
                               }
                           }
                       }
                       // Rows are appended; refresh empties the adapter before page 0 is requested
                       // again.
                       if (list != null) {
                           adapter.addData(list);
                           adapter.notifyDataSetChanged();
                           totalSize = res.getSize();
                       }
                   }

               }

            }
        } catch (Exception e) {
            LogCat.e("------8888888888" + LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        } finally {
            // Runs even if parsing throws, so the pull indicator is closed and the mode updated
            // either way.
            if (refreshing)
                listView.onRefreshComplete();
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
            listView.onRefreshComplete();
        updateListMode();
    }

    /**
     * Resets page and rows before requesting page 0 as a pull; the pull-down gesture calls this.
     */
    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadData(0, 15, true);
    }

    /**
     * Example: totalSize 4 with pageIndex 2 gives 3 > 2, so pull-up stays on; at pageIndex 3 it
     * turns off.
     */
    private void updateListMode() {
        if (adapter != null) {
            // 还有更多页时允许上拉加载
            if ((totalSize - 1) > pageIndex) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
