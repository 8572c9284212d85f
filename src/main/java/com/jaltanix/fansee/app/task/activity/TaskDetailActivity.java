/*
 * Shows one task's details. initView reads the task id from the launching intent and looks up the
 * views. initData attaches the member, score and task-item adapters and the banner, then requests
 * the details. onTaskSuccess parses the JSON reply into TaskDetailBean and fills the banner,
 * texts, progress and lists. The play buttons send a play request for the current user and move to
 * TaskStartActivity when the server accepts it, and the progress block opens the badge list.
 * taskId is set in initView and used by every request and navigation, so initView must run before
 * initData and the click handlers.
 */
package com.jaltanix.fansee.app.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.adapter.TaskItemListAdapter;
import com.jaltanix.fansee.app.task.adapter.TaskMemberAdapter;
import com.jaltanix.fansee.app.usercenter.activity.BadgeListActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.BannerHotComment;
import com.jaltanix.fansee.system.common.bean.BannerImageBean;
import com.jaltanix.fansee.system.common.bean.task.TaskDetailBean;
import com.jaltanix.fansee.system.common.bean.task.TaskItem;
import com.jaltanix.fansee.system.common.bean.task.TaskMemberBean;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.TaskDetailReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.PlayTaskTask;
import com.jaltanix.fansee.system.network.task.TaskDetailTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.widget.MyListView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends BaseTitleActivity implements View.OnClickListener
{
    private ScrollView scrollView;
    private ConvenientBanner banner;
    private TextView titleText, addressText, timeText, joinCountText, creatorText, ruleText, numText;
    private ImageView pictureImage;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private MyListView taskList;
    private TaskItemListAdapter taskAdapter;

    private HorizontalListView memberList, scoreList;
    private TaskMemberAdapter memberAdapter, scoreAdapter;

    private Button selfPlayButton;
    private RoundTextView groupPlayButton;

    private String taskId;
    /**
     * Backing list handed to the banner in initData. Pages are added by appending to this same
     * list and calling banner.notifyDataSetChanged, so the field must keep pointing at this list.
     */
    private List<BannerHotComment> bannerItems = new ArrayList<BannerHotComment>();
    private TaskDetailTask taskDetailTask;
    private boolean isRefreshing = false;
    /**
     * Parsed reply of the details request. It stays null until onTaskSuccess parses it, which is
     * why the play handlers pass a null task name in that case.
     */
    TaskDetailBean taskDetail;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initView()
    {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.task_detail_title);

        Intent intent = getIntent();
        if (null != intent || intent.hasExtra("task_id_key"))
        {
            taskId = intent.getStringExtra("task_id_key");
            LogCat.d(LOG_TAG, "---task detail id:" + taskId);

            scoreList = (HorizontalListView) findViewById(R.id.hlv_user_score);
            memberList = (HorizontalListView) findViewById(R.id.hlv_user);
            taskList = (MyListView) findViewById(R.id.lv_task_list);
            banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
            selfPlayButton = (Button) findViewById(R.id.btn_play_self);
            groupPlayButton = (RoundTextView) findViewById(R.id.rtv_play_group);
            titleText = (TextView) findViewById(R.id.tv_task_name);
            addressText = (TextView) findViewById(R.id.tv_task_address);
            timeText = (TextView) findViewById(R.id.tv_task_time);
            joinCountText = (TextView) findViewById(R.id.tv_join_count);
            pictureImage = (ImageView) findViewById(R.id.riv_pic);
            numText = (TextView) findViewById(R.id.tv_num);
            progressBar = (ProgressBar) findViewById(R.id.pb_num);
            progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_bar);
            creatorText = (TextView) findViewById(R.id.tv_creator_name);
            ruleText = (TextView) findViewById(R.id.tv_task_desc);
            scrollView = (ScrollView) findViewById(R.id.sv_content);
        }
    }

    @Override
    protected void initListener()
    {
        // The picture's listener here is this activity, whose onClick has no case for riv_pic. The
        // picture therefore does nothing until onTaskSuccess replaces the listener once task items
        // load.
        ivTitleRight.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        selfPlayButton.setOnClickListener(this);
        groupPlayButton.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the map without extras, unlike the picture click set in onTaskSuccess,
                // which also passes the parsed task items.
                startActivity(new Intent(TaskDetailActivity.this, TaskMapActivity.class));
            }
        });
    }

    @Override
    protected void initData()
    {
        memberAdapter = new TaskMemberAdapter(this, "user_model_normal");
        // Both strips use TaskMemberAdapter, and the mode string decides their click behaviour.
        // Only the score strip needs the task id, which it forwards to TopScoreActivity.
        scoreAdapter = new TaskMemberAdapter(this, "user_model_score");
        scoreAdapter.setTaskID(taskId);
        taskAdapter = new TaskItemListAdapter(this);

        memberList.setAdapter(memberAdapter);
        scoreList.setAdapter(scoreAdapter);
        taskList.setAdapter(taskAdapter);

        // setPages binds bannerItems by reference while it is still empty, and pages appear when
        // onTaskSuccess fills it. startTurning(3000) advances a page every 3000 ms, and the two
        // drawables are the unselected and selected indicator dots.
        banner.setPages(new CBViewHolderCreator<BannerViewHolder>()
        {
            @Override
            public BannerViewHolder createHolder()
            {
                return new BannerViewHolder();
            }
        }, bannerItems).startTurning(3000).setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected});

        // Sent after every adapter and the banner are attached, because onTaskSuccess writes
        // straight into them.
        loadTaskDetail();
    }

    @Override
    public void clickRight(View v)
    {
        startActivity(new Intent(this, SearchActivity.class));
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
            case R.id.btn_play_self:
            case R.id.rtv_play_group:
                // Both play buttons send the same request: the task id plus the user name stored
                // in preferences, or an empty string when none is stored. The reply goes to this
                // inline listener, not to the activity's own onTaskSuccess and onTaskError, so the
                // detail parsing there does not run for it.
                excuteTask(new PlayTaskTask(InitRequest.initPlayTaskReq(taskId, PreferenceHelper
                        .getString("user_name", "")), new IResponseListener()
                {

                    @Override
                    public void onTaskSuccess(BaseResponse res)
                    {
                        onTaskSuccessDismissDialog();
                        BaseFanseeResBean baseRes = (BaseFanseeResBean) res;
                        LogCat.d(LOG_TAG, "---res getDatas:" + baseRes.getDatas());
                        // Only a status equal to the network_success string moves on. Any other
                        // status just closes the dialog and stays on this screen.
                        if (getString(R.string.network_success).equals(baseRes.getStatus()))
                        {
                            Intent intent = new Intent(context, TaskStartActivity.class);
                            intent.putExtra("task_id_key", taskId);
                            intent.putExtra("task_name_key", null == taskDetail ? null : taskDetail.getName());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onTaskError(long requestId, int errorCode, String errorMessage)
                    {
                        LogCat.d(LOG_TAG, "---onTaskError called.");
                        switch (errorCode)
                        {
                            // Error code 40001 is handled like success and opens TaskStartActivity
                            // with the same extras. The dialog is closed after starting it.
                            case 40001:
                            {
                                Intent intent = new Intent(context, TaskStartActivity.class);
                                intent.putExtra("task_id_key", taskId);
                                intent.putExtra("task_name_key", null == taskDetail ? null : taskDetail.getName());
                                startActivity(intent);
                                dismissWaitingDlg();
                                break;
                            }
                            // Codes 50004, 50005 and 50006 each show their own short toast and
                            // close the waiting dialog here, instead of going through the generic
                            // error path.
                            case 50004:
                                ToastUtils.toastShort("任务已下架");
                                dismissWaitingDlg();
                                break;
                            case 50005:
                                ToastUtils.toastShort("任务未开始");
                                dismissWaitingDlg();
                                break;
                            case 50006:
                                ToastUtils.toastShort("任务已结束");
                                dismissWaitingDlg();
                                break;
                            default:
                                // Every other code goes to the base class handler with the
                                // original request id and message.
                                onTaskErrorDismissDialog(requestId, errorCode, errorMessage);
                                break;
                        }
                    }
                }));
                break;
            case R.id.rl_progress_bar:
                // The whole progress block, not just the bar, opens the badge list for this task.
                startActivity(
                        new Intent(TaskDetailActivity.this, BadgeListActivity.class)
                                .putExtra(BadgeListActivity.taskIdKey, taskId)
                );
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the task in taskDetailTask and passes this activity as listener, so the reply arrives
     * in onTaskSuccess or onTaskError below.
     */
    private void loadTaskDetail()
    {
        TaskDetailReq req = InitRequest.initTaskDetailReq(taskId);
        taskDetailTask = new TaskDetailTask(req, this);
        excuteTask(taskDetailTask);
    }

    @Override
    public void onTaskSuccess(BaseResponse res)
    {
        // A reply can arrive after the screen has started closing. Returning early avoids updating
        // the views of a finishing activity.
        if (isFinishing())
        {
            return;
        }
        super.onTaskSuccess(res);
        try
        {
            BaseFanseeResBean baseRes = (BaseFanseeResBean) res;
            LogCat.d(LOG_TAG, "---res getDatas:" + baseRes.getDatas());
            if (getString(R.string.network_success).equals(baseRes.getStatus()))
            {
                // The reply is parsed twice. The generic JSONObject gives access to the members,
                // scores and taskItems arrays, and TaskDetailBean holds the scalar fields.
                JSONObject firstLayer = JSON.parseObject(baseRes.getDatas());
                taskDetail = JSON.parseObject(baseRes.getDatas(), TaskDetailBean.class);

                // Each header image becomes a banner page with an empty title. Pages are appended
                // to whatever bannerItems already holds.
                List<BannerImageBean> bannerImageList = taskDetail.getHeadObject();
                if (null != bannerImageList && !bannerImageList.isEmpty())
                {
                    for (int num = 0; num < bannerImageList.size(); num++)
                    {
                        bannerItems.add(new BannerHotComment("", bannerImageList.get(num).getImageAddress()));
                    }
                    banner.notifyDataSetChanged();
                }

                // title, address, time, join count,creator, rule
                titleText.setText(taskDetail.getName());
                setTitleText(taskDetail.getName());
                addressText.setText(taskDetail.getAddress());
                timeText.setText(taskDetail.getDate());

                // The server progress is a fraction, scaled to a whole percent and truncated. For
                // example, 0.456 gives 45.6, which shows as 45% with the bar at 45 of 100.
                int progress = (int) (Double.valueOf(taskDetail.getProgress()) * 100);
                numText.setText(progress + "%");
                progressBar.setMax(100);
                progressBar.setProgress(progress);

                joinCountText.setText(taskDetail.getMemberCount());
                creatorText.setText(taskDetail.getPublisher());
                ruleText.setText(taskDetail.getRule());
                // With no task image URL, the picture keeps the image from its layout.
                if (!TextUtils.isEmpty(taskDetail.getTaskImage()))
                {
                    Glide.with(context).load(taskDetail.getTaskImage()).into(pictureImage);
                }

                // Each array is re-serialised and parsed into beans. The adapters append rather
                // than replace, and an empty list adds nothing.
                String memberString = firstLayer.getJSONArray("members").toJSONString();
                List<TaskMemberBean> members = JSON.parseArray(memberString, TaskMemberBean.class);
                if (null != members)
                {
                    memberAdapter.addData(members);
                    memberAdapter.notifyDataSetChanged();
                }
                String scoreString = firstLayer.getJSONArray("scores").toJSONString();
                List<TaskMemberBean> scores = JSON.parseArray(scoreString, TaskMemberBean.class);
                if (null != scores)
                {
                    scoreAdapter.addData(scores);
                    scoreAdapter.notifyDataSetChanged();
                }

                final List<TaskItem> taskItems = JSON
                        .parseArray(firstLayer.getJSONArray("taskItems").toJSONString(), TaskItem.class);
                if (null != taskItems)
                {
                    taskAdapter.addData(taskItems);
                    taskAdapter.notifyDataSetChanged();

                    // Replaces the listener set in initListener. The map screen receives the task
                    // items in a Bundle under bundle_key, and the list is cast to Serializable
                    // because that is the type Bundle.putSerializable takes.
                    pictureImage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            LogCat.d(LOG_TAG, "---convertView setOnClickListener.");
                            Intent intent = new Intent(context, TaskMapActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("task_items_key", (Serializable) taskItems);
                            context.startActivity(intent.putExtra("bundle_key", bundle));
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            // An exception while parsing or binding is only logged. Fields after the failing step
            // keep their previous content, and the scroll below still runs.
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        }

        // 移动滚动条到初始位置
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Posted through a Handler so the jump to the top runs after this callback
                // returns, when the lists and texts filled above have had their layout pass.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onTaskError(long requestId, int errorCode, String errorMessage)
    {
        // Same early return for a finishing screen as in onTaskSuccess; after it the base class
        // handles the error.
        if (isFinishing())
        {
            return;
        }
        super.onTaskError(requestId, errorCode, errorMessage);
        if (isRefreshing)
        {
        }
    }

    /**
     * Holder for banner pages. createView inflates one page and keeps it in itemView, and UpdateUI
     * looks up the children in that stored view on each bind, so createView must run first.
     */
    class BannerViewHolder implements Holder<BannerHotComment>
    {
        private View itemView;

        @Override
        public View createView(Context context)
        {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_old_banner_comment, null, false);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerHotComment data)
        {
            TextView title = (TextView) itemView.findViewById(R.id.tv_user_title);
            title.setText(data.getTitle());
            ImageView img = (ImageView) itemView.findViewById(R.id.iv_img);
            TextView time = (TextView) itemView.findViewById(R.id.tv_time);

            // The layout's time field has no value for task images, so it is hidden on every bind.
            time.setVisibility(View.GONE);

            Glide.with(context).load(data.getImage()).into(img);
        }
    }
}
