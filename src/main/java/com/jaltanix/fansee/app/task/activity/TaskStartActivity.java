/*
 * Screen for one task, chosen by the task id and name in the intent: it lists the team members
 * already invited, lets the user invite contacts, and starts the task. initData loads the member
 * list into memberAdapter through a query request. The start button sends a play request; a
 * success status, or error code 40001, opens ScanActivity in task mode with the task id. The add
 * button opens a contact selection dialog while the team has fewer than five members. In that
 * dialog a submitted search fills contactAdapter, checkbox changes come back through checkGroup,
 * which shows the invite button and binds it to send the selected person ids. Requests run through
 * excuteTask, and each response dismisses the waiting dialog, either directly or through the base
 * class's success or error handlers.
 */
package com.jaltanix.fansee.app.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.adapter.TaskMemberAdapter;
import com.jaltanix.fansee.app.task.adapter.ContactSelectAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.common.bean.task.ContactSelectBean;
import com.jaltanix.fansee.system.common.bean.task.TaskMemberBean;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.prefs.StringLists;
import com.jaltanix.fansee.system.network.request.ContactSearchReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PlayTaskReq;
import com.jaltanix.fansee.system.network.request.QueryTaskInviteReq;
import com.jaltanix.fansee.system.network.request.TaskInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.ContactSearchTask;
import com.jaltanix.fansee.system.network.task.PlayTaskTask;
import com.jaltanix.fansee.system.network.task.QueryTaskInviteTask;
import com.jaltanix.fansee.system.network.task.TaskInviteTask;
import com.jaltanix.fansee.system.widget.ContactSelectDialog;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements CheckCallback so that contactAdapter can report checkbox changes back to checkGroup.
 */
public class TaskStartActivity extends BaseTitleActivity implements View.OnClickListener,CheckCallback {

    private ContactSelectAdapter contactAdapter;
    private Button addButton;
    private Button startButton;
    private ImageView headImage;
    private HorizontalListView groupListView;
    private String taskName;

    private boolean flag = false;
    private ContactSelectDialog selectDialog;
    private Button inviteButton;
    private HorizontalListView userListView;
    private RoundTextView cancelButton;
    private SearchView searchView;
    /**
     * Set in onCreate; hideKeyboard does nothing while it is null.
     */
    InputMethodManager inputMethodManager;
    private TaskMemberAdapter memberAdapter;
    private ContactSearchTask contactSearchTask;
    /**
     * Thread pool used only by schedule(); tasks given to it run on pool threads, not on the UI
     * thread.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    /**
     * Holds the last non-empty text from onQueryTextChange; clearing the field does not reset it.
     */
    private String searchKeyword = "";
    /**
     * Read from the intent and sent with the query, play and invite requests.
     */
    private String taskId;
    private QueryTaskInviteTask queryInviteTask;

    public TaskStartActivity() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null || intent.hasExtra("task_id_key")||intent.hasExtra("task_name_key")) {
            // getStringExtra returns null for a missing extra, so the task id and name may be
            // null. initListener and initData use the views bound here.
            taskId = intent.getStringExtra("task_id_key");
            taskName = intent.getStringExtra("task_name_key");
            setTitleFlag(TITLE_FLAG_SHOW_BACK);
            setTitleText(taskName);
            setRightImg(R.drawable.title_btn_more_selector);
            addButton = (Button) findViewById(R.id.btn_add);
            startButton = (Button) findViewById(R.id.btn_start);
            headImage = (ImageView) findViewById(R.id.riv_head);
            groupListView = (HorizontalListView) findViewById(R.id.hlv_group);
        }
    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        addButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        memberAdapter = new TaskMemberAdapter(this, "user_model_normal");
        groupListView.setAdapter(memberAdapter);
        // The query runs after the adapter is attached so its results show straight away.
        queryTaskInvite();
    }

    /**
     * get task invite list
     */
    private void queryTaskInvite() {
        // Requests use the stored user_name preference, with an empty string when it is not set.
        QueryTaskInviteReq req = InitRequest.initQueryTaskInviteReq(PreferenceHelper.getString("user_name", ""), taskId);
        queryInviteTask = new QueryTaskInviteTask(req, new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {
                // The response is ignored, and the waiting dialog left to the activity's teardown,
                // once the activity is finishing; the error path below dismisses it in every case.
                if (!TaskStartActivity.this.isFinishing()) {
                    onTaskSuccessDismissDialog();
                    try {
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                        if (getString(R.string.network_success).equals(res.getStatus())) {
                            // The datas payload is parsed as a JSON array, re-serialized and
                            // parsed again into beans; a payload that is not an array throws, and
                            // the catch below logs it.
                            String strJsonContacts = JSON.parseArray(res.getDatas()).toJSONString();
                            List<TaskMemberBean> contacts = JSON.parseArray(strJsonContacts, TaskMemberBean.class);
                            if (contacts != null) {
                                // addData appends to what the adapter already holds.
                                memberAdapter.addData(contacts);
                                memberAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskError(long requestId, int code, String msg) {
                LogCat.e(LOG_TAG, "---get group user error.");
                onTaskErrorDismissDialog(requestId, code, msg);
            }
        });
        excuteTask(queryInviteTask);
    }

    @Override
    public void clickRight(View view) {
        // The title's right button opens SearchActivity.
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
            case R.id.btn_start:
                // The play request carries the task id and the stored user name.
                PlayTaskReq playTaskReq = InitRequest.initPlayTaskReq(taskId, PreferenceHelper.getString("user_name",""));
                PlayTaskTask playTaskTask = new PlayTaskTask(playTaskReq, new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        onTaskSuccessDismissDialog();
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                        // Success is decided by comparing the response status with the
                        // network_success string resource.
                        if (getString(R.string.network_success).equals(res.getStatus())) {
                            Intent intent = new Intent(TaskStartActivity.this, ScanActivity.class);
                            intent.putExtra("action_model_key", "action_model_task");
                            // The key is used exactly as "cation_from_key"; it carries this
                            // activity's fully qualified class name as the origin of the scan.
                            intent.putExtra("cation_from_key",TaskStartActivity.this.getClass().getName());
                            intent.putExtra("type_id_key", taskId);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onTaskError(long requestId, int code, String msg) {
                        LogCat.d(LOG_TAG, "---onTaskError called.");
                        // Error codes that have their own toast dismiss the waiting dialog
                        // directly; any other code goes to the base class error handler.
                        switch (code){

                            case 50004://任务已下架
                                ToastUtils.toastShort("任务已下架");
                                dismissWaitingDlg();
                            break;
                            case 50005://任务未开始
                                ToastUtils.toastShort("任务未开始");
                                dismissWaitingDlg();
                                break;
                            case 50006://任务已结束
                                ToastUtils.toastShort("任务已结束");
                                dismissWaitingDlg();
                                break;
                            // Code 40001 also opens ScanActivity in task mode with the task id,
                            // but without the origin extra that the success path adds.
                            case 40001:
                                Intent intent = new Intent(TaskStartActivity.this, ScanActivity.class);
                                intent.putExtra("action_model_key", "action_model_task");
                                intent.putExtra("type_id_key", taskId);
                                startActivity(intent);
                                dismissWaitingDlg();
                                break;
                            default:
                                onTaskErrorDismissDialog(requestId, code, msg);
                        }
                    }
                });
                excuteTask(playTaskTask);
                break;
            case R.id.btn_add:
                // Caps the team at five. With five members a toast reports that the team is full;
                // with four, the selection dialog opens.
                if (memberAdapter.getCount() >= 5) {
                    ToastUtils.toastShort("队伍人数已满");
                } else {
                    showContactSelectDialog();
                }
                break;
            default:
                break;
        }

    }

    private void showContactSelectDialog() {
        // The contactAdapter field is reassigned on every call, but it is attached to a list only
        // when a new dialog is built below.
        contactAdapter = new ContactSelectAdapter(this, "select_user_model");
        if (selectDialog == null || !selectDialog.isShowing()) {
            selectDialog = new ContactSelectDialog(this, null);
            selectDialog.show();
            searchView = (SearchView) selectDialog.findViewById(R.id.search_view);
            userListView = (HorizontalListView) selectDialog.findViewById(R.id.hlv_user);
            cancelButton = (RoundTextView) selectDialog.findViewById(R.id.rtv_cancle);
            inviteButton = (Button) selectDialog.findViewById(R.id.btn_invite);
            // Expands the search field at once instead of showing only its icon.
            searchView.setIconified(false);
            userListView.setAdapter(contactAdapter);

            // From here on, checkbox changes in the list call back into checkGroup.
            contactAdapter.setCheckBoxInterface(this);
            // The cancel and submit buttons only close the dialog; invitations are sent through
            // inviteButton.
            selectDialog.setCancelOnliOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                }
            });
            selectDialog.setSubmitOnliOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    hideKeyboard(searchView);
                    // Returning true tells SearchView that the listener handled the close, so the
                    // field is not cleared and collapsed by default.
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Toast.makeText(context, "begin search", Toast.LENGTH_SHORT).show();
                    // The query is read from the SearchView, and the request also carries the
                    // stored user name.
                    ContactSearchReq req = InitRequest.initContactSearchReq(searchView.getQuery().toString(), PreferenceHelper.getString("user_name", ""), "0", "100");
                    contactSearchTask = new ContactSearchTask(req, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse response) {
                            if (!TaskStartActivity.this.isFinishing()) {
                                try {
                                    BaseFanseeResBean res = (BaseFanseeResBean) response;
                                    LogCat.d(TaskStartActivity.this.LOG_TAG, "---res getDatas:" + res.getDatas());
                                    if (getString(R.string.network_success).equals(res.getStatus())) {
                                        String strJsonContacts = JSON.parseArray(res.getDatas()).toJSONString();
                                        List<ContactBean> contacts = JSON.parseArray(strJsonContacts, ContactBean.class);
                                        // Previous results are cleared before new ones are added,
                                        // so each search replaces the list. Three returned
                                        // contacts become three unchecked entries.
                                        contactAdapter.clearData();
                                        if (contacts != null && !contacts.isEmpty()) {
                                            for (int i = 0; i < contacts.size(); i++) {
                                                ContactSelectBean contactSelectBean = new ContactSelectBean();
                                                contactSelectBean.setContactBean(contacts.get(i));
                                                contactSelectBean.setIsChoosed(false);
                                                contactAdapter.addData(contactSelectBean);
                                            }
                                        }
                                        contactAdapter.notifyDataSetChanged();

                                    }
                                } catch (Exception e) {
                                    LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                                    e.printStackTrace();
                                }
                                // Runs after the try block, so the waiting dialog is dismissed
                                // even when parsing fails.
                                onTaskSuccessDismissDialog();
                            }

                        }

                        @Override
                        public void onTaskError(long requestId, int code, String msg) {
                            LogCat.d(LOG_TAG, "---onTaskError called.");
                            onTaskErrorDismissDialog(requestId, code, msg);
                        }

                    });
                    excuteTask(contactSearchTask);
                    // Returning true marks the submit as handled, so SearchView skips its default
                    // action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text, such as when the field is cleared, is ignored.
                    if (newText != null && newText.length() > 0) {
                        searchKeyword = newText;
                        showSearchTip(newText);
                    }
                    return true;
                }
            });
        }
    }

    public void showSearchTip(String keyword) {
        // Hides the keyboard on every non-empty keystroke, then schedules a SearchTipTask to run
        // 500 ms later on the pool.
        hideKeyboard(searchView);
        SearchTipTask task = new SearchTipTask(keyword);
        schedule(task, 500);
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        LogCat.d(LOG_TAG, "---checkGroup called positon:" + groupPosition + " isChecked" + isChecked);
        contactAdapter.notifyDataSetChanged();
        for (int i = 0; i < contactAdapter.getCount(); i++) {

            if (contactAdapter.getItem(i).isChoosed()) {
                inviteButton.setVisibility(View.VISIBLE);
                inviteSelected();
                return;
            }
        }
        inviteButton.setVisibility(View.GONE);

    }

    private void inviteSelected() {
        if (inviteButton != null) {
            // setOnClickListener replaces any earlier listener, so repeated checks leave only one
            // handler bound.
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> playerIdList = new ArrayList<String>();
                    // The checked ids are gathered when the button is clicked, so checks made
                    // after binding are included.
                    for (int i = 0; i < contactAdapter.getCount(); i++) {
                        if (contactAdapter.getItem(i).isChoosed()) {
                            playerIdList.add(contactAdapter.getItem(i).getContactBean().getPersonId());
                        }
                    }
                    String playerIds = StringLists.listToString(playerIdList);
                    LogCat.d(LOG_TAG,"---playerIds:"+playerIds);
                    TaskInviteReq req = InitRequest.initTaskInviteReq(playerIds,taskId,PreferenceHelper.getString("user_name",""));
                    TaskInviteTask task = new TaskInviteTask(req, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse response) {
                                // The waiting dialog is always dismissed; the selection dialog
                                // closes only when the status is a success.
                                onTaskSuccessDismissDialog();
                                BaseFanseeResBean res = (BaseFanseeResBean) response;
                                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                                if (getString(R.string.network_success).equals(res.getStatus())) {
                                    ToastUtils.toastShort("邀请成功");
                                    selectDialog.dismiss();
                                }

                        }

                        @Override
                        public void onTaskError(long requestId, int code, String msg) {
                            LogCat.d(LOG_TAG, "---onTaskError called.");
                            // Known invite error codes show their own toast and dismiss the
                            // waiting dialog; any other code goes to the base class error handler.
                            switch (code){
                                case 40003://已经组队
                                    ToastUtils.toastShort("已经组队");
                                    dismissWaitingDlg();
                                break;
                                case 40005://没有邀请人
                                    ToastUtils.toastShort("没有邀请人");
                                    dismissWaitingDlg();
                                    break;
                                case 40006://对方已经参加此任务
                                    ToastUtils.toastShort("对方已经参加此任务");
                                    dismissWaitingDlg();
                                    break;
                                default:
                                    onTaskErrorDismissDialog(requestId, code, msg);
                                break;
                            }

                        }
                    });
                    excuteTask(task);
                }
            });
        }
    }

    @Override
    public void checkChild(int groupPosition, boolean isChecked) {

    }

    /**
     * The delay is in milliseconds; the returned future can cancel the run. The command runs on a
     * pool thread.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delay) {
        return scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The action bar's home item acts as back; any other item returns false so the system
            // can handle it.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Carries the keyword into the scheduled run. run executes on a scheduler thread, so it cannot
     * touch views directly.
     */
    class SearchTipTask implements Runnable {

        String text;

        public SearchTipTask(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            if (text != null) {

            }
        }

    }

    /**
     * Needs the currently focused view's window token; with nothing focused, it neither hides the
     * keyboard nor clears the search view's focus.
     */
    private void hideKeyboard(SearchView searchView) {
        if (inputMethodManager != null && searchView != null) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
            }
        }
    }
}
