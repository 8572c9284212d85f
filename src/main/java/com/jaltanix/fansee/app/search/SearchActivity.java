/*
 * Runs a keyword search screen whose mode, read from the launching intent, picks one of three
 * kinds of results: brands, photo items or contacts. initView reads the mode, and initData builds
 * the matching adapter and, in brand and photo modes, fetches hot keywords shown as tappable tags.
 * Submitting a query or tapping a tag calls refresh, which clears the adapter and requests page 0,
 * while pulling up asks for the next page. Responses and failures come back to onTaskSuccess and
 * onTaskError, which append rows, keep pageIndex and totalSize, and reset the list's pull mode
 * through updatePullMode. Typing non-empty text schedules a delayed tip that shows only if that
 * text is still current.
 */
package com.jaltanix.fansee.app.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.brand.adapter.BrandListAdapter;
import com.jaltanix.fansee.app.im.adapter.ContactListAdapter;
import com.jaltanix.fansee.app.photo.adapter.PhotoItemAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.brand.BrandBean;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.common.bean.photo.PhotoItem;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.BrandsHotKeywordReq;
import com.jaltanix.fansee.system.network.request.BrandsSearchReq;
import com.jaltanix.fansee.system.network.request.ContactSearchReq;
import com.jaltanix.fansee.system.network.request.FunnyShopHotKeywordReq;
import com.jaltanix.fansee.system.network.request.FunnyShopSearchReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.BrandsHotKeywordTask;
import com.jaltanix.fansee.system.network.task.BrandsSearchTask;
import com.jaltanix.fansee.system.network.task.ContactSearchTask;
import com.jaltanix.fansee.system.network.task.FunnyShopHotKeywordTask;
import com.jaltanix.fansee.system.network.task.FunnyShopSearchTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Every switch in this class keys on this value; the default applies when the intent has no
     * mode extra, and a value matching no case leaves every adapter null, so those switches do
     * nothing.
     */
    private String actionModel = "model_photo_list";
    /**
     * Passed to the photo adapter and to both photo requests, so photo hot keywords and photo
     * results depend on it.
     */
    private String photoSearchFrom = "0";

    private SearchView searchView;
    private TagGroup tagGroup;
    private RelativeLayout hotTagLayout;
    private PullToRefreshListView listView;
    InputMethodManager inputMethodManager;

    /**
     * Holds the isRefresh flag of the latest searchPage call; when true, the response handlers
     * call onRefreshComplete on the list.
     */
    private boolean refreshing = false;
    /**
     * Zero-based page last requested: refresh sets it to 0, pull-up pre-increments it before
     * requesting, onTaskError steps it back, and an empty result resets it to 0.
     */
    private int pageIndex;
    /**
     * Size reported by the last non-empty search response, set to 0 after an empty one;
     * updatePullMode compares it with pageIndex.
     */
    private int totalSize;

    private BrandListAdapter brandAdapter;
    private BrandsSearchTask brandSearchTask;

    private PhotoItemAdapter photoAdapter;
    private FunnyShopSearchTask photoSearchTask;

    private BrandsHotKeywordTask brandHotKeywordTask;
    private FunnyShopHotKeywordTask photoHotKeywordTask;

    private ContactListAdapter contactAdapter;
    private ContactSearchTask contactSearchTask;

    /**
     * Latest non-empty text from onQueryTextChange; SearchTipTask compares its own text with this
     * to tell whether the query has moved on.
     */
    private String lastQuery;
    private SearchHandler handler;
    private String tagText = "";
    /**
     * Runs delayed SearchTipTask instances off the main thread until onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so tip messages sent from scheduler threads are handled on the UI thread.
        handler = new SearchHandler();
        handler.activity = this;
    }


    /**
     * Pull down restarts from page 0 through refresh; pull up advances pageIndex first, so with
     * pageIndex 2 the request is for page 3 with 15 rows.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            searchPage(++pageIndex, 15, true);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Each extra overrides its default only when present, so a plain launch searches photos
        // with source "0".
        if (intent != null && intent.hasExtra("action_model_key")) {
            actionModel = intent.getStringExtra("action_model_key");
        }
        if (intent != null && intent.hasExtra("photo_search_from_key")) {
            photoSearchFrom = intent.getStringExtra("photo_search_from_key");
        }

        searchView = (SearchView) findViewById(R.id.search_view);
        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        // Expands the search view so the text field shows at once instead of a search icon.
        searchView.setIconified(false);
        hotTagLayout = (RelativeLayout) findViewById(R.id.rl_hot_tag);
        // Resize lets the layout shrink when the keyboard opens, and the hidden state keeps the
        // keyboard from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        // The hot tag area stays hidden until a hot-keyword response brings at least one tag.
        hotTagLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        listView.setOnRefreshListener(refreshListener);

        // setQuery with submit true fires onQueryTextSubmit, so tapping a tag runs a full refresh
        // search for that tag.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                tagText = tag;
                searchView.setQuery(tag, true);
                hideKeyboard();
            }
        });

        // Closing the search view ends the whole screen; returning true tells SearchView the close
        // was handled here.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                hideKeyboard();
                finish();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The tag area is hidden on every submit, even an empty one; an empty query only
                // shows a short toast and sends no request.
                hotTagLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.toastShort("\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
                } else {
                    refresh();
                    hideKeyboard();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text, such as after clearing the field, leaves lastQuery alone, so a tip
                // already scheduled for the previous text can still appear.
                if (newText != null && newText.length() > 0) {
                    lastQuery = newText;
                    showSearchTip(newText);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {

        // Brand and photo modes also start a hot-keyword request with its own listener; contact
        // mode only sets the adapter and has no tags.
        switch (actionModel) {
            case "model_brand":
                brandAdapter = new BrandListAdapter(this);
                listView.setAdapter(brandAdapter);

                BrandsHotKeywordReq brandsHotKeywordReq = InitRequest.initBrandsHotKeywordReq();
                brandHotKeywordTask = new BrandsHotKeywordTask(brandsHotKeywordReq, new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        // Drops a response that arrives after the activity began finishing, so no
                        // views are touched then.
                        if (isFinishing()) {
                            return;
                        }
                        BaseFanseeResBean baseRes = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + baseRes.getDatas());
                        // The status must equal the network_success resource string; datas is
                        // parsed as a JSON array of strings, and only a non-empty list fills and
                        // shows the tags.
                        if (getString(R.string.network_success).equals(baseRes.getStatus())) {
                            List<String> lists = JSON.parseArray(baseRes.getDatas(), String.class);
                            if (lists != null && !lists.isEmpty()) {
                                tagGroup.setTags(lists);
                                hotTagLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int statusCode, String errorDesc) {
                        // A failed hot-keyword request is only logged, so the tag area stays
                        // hidden.
                        LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                    }
                });
                brandHotKeywordTask.excute(this);
                break;
            case "model_photo_type":
            case "model_photo_list":
                photoAdapter = new PhotoItemAdapter(this, photoSearchFrom);
                listView.setAdapter(photoAdapter);

                // Hot keywords for photo modes are requested per photoSearchFrom, matching the
                // source used by photo searches.
                FunnyShopHotKeywordReq photoShopHotKeywordReq = InitRequest.initFunnyShopHotKeywordReq(photoSearchFrom);
                photoHotKeywordTask = new FunnyShopHotKeywordTask(photoShopHotKeywordReq, new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        BaseFanseeResBean baseRes = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + baseRes.getDatas());
                        if (getString(R.string.network_success).equals(baseRes.getStatus())) {
                            List<String> lists = JSON.parseArray(baseRes.getDatas(), String.class);
                            if (lists != null && !lists.isEmpty()) {
                                tagGroup.setTags(lists);
                                hotTagLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int statusCode, String errorDesc) {
                        LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                    }
                });
                photoHotKeywordTask.excute(this);
                break;
            case "model_contact":
                contactAdapter = new ContactListAdapter(this, "model_add_contact");
                listView.setAdapter(contactAdapter);
                break;
        }

        // The explicit DISABLED set right after overrides updatePullMode, so no pull gesture works
        // until a search response or error calls updatePullMode again.
        updatePullMode();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void clickRight(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                clickBack(v);
                break;
        }
    }

    /**
     * Builds the current mode's request from the search view's text, with page and size sent as
     * strings; this activity is the listener, so results reach onTaskSuccess and onTaskError.
     * Contact searches also send the stored "user_name" preference, or an empty string when none
     * is stored.
     */
    private void searchPage(int pageIndex, int pageSize, boolean isRefresh) {
        refreshing = isRefresh;
        switch (actionModel) {
            case "model_brand":
                BrandsSearchReq brandsSearchReq = InitRequest.initBrandsSearchReq(searchView.getQuery().toString(), String.valueOf(pageIndex), String.valueOf(pageSize));
                brandSearchTask = new BrandsSearchTask(brandsSearchReq, this);
                // isRefresh chooses between the task's own excute and the base class's excuteTask;
                // both callers in this class pass true.
                if (isRefresh) {
                    brandSearchTask.excute(this);
                } else {
                    excuteTask(brandSearchTask);
                }
                break;
            case "model_photo_type":
            case "model_photo_list":
                FunnyShopSearchReq photoSearchReq = InitRequest.initFunnyShopSearchReq(searchView.getQuery().toString(), photoSearchFrom, String.valueOf(pageIndex), String.valueOf(pageSize));
                photoSearchTask = new FunnyShopSearchTask(photoSearchReq, this);
                if (isRefresh) {
                    photoSearchTask.excute(this);
                } else {
                    excuteTask(photoSearchTask);
                }
                break;
            case "model_contact":
                ContactSearchReq contactSearchReq = InitRequest.initContactSearchReq(searchView.getQuery().toString(), PreferenceHelper.getString("user_name", ""), String.valueOf(pageIndex), String.valueOf(pageSize));
                contactSearchTask = new ContactSearchTask(contactSearchReq, this);
                if (isRefresh) {
                    contactSearchTask.excute(this);
                } else {
                    excuteTask(contactSearchTask);
                }
                break;
        }
    }

    /**
     * Handles search results only; hot-keyword responses go to their own listeners in initData.
     */
    @Override
    public void onTaskSuccess(BaseResponse response) {
        if (isFinishing()) {
            return;
        }

        super.onTaskSuccess(response);

        try {
            BaseFanseeResBean baseRes = (BaseFanseeResBean) response;
            LogCat.d(LOG_TAG, "---res getDatas:" + baseRes.getDatas());
            // A status other than network_success skips the whole block, leaving the list,
            // counters and pull mode as they were.
            if (getString(R.string.network_success).equals(baseRes.getStatus())) {
                switch (actionModel) {
                    case "model_brand":
                        // Brand data is an object whose "items" array holds the rows, while photo
                        // and contact data are arrays themselves; each is re-serialized and parsed
                        // by fastjson into beans.
                        List<BrandBean> brandLists = JSON.parseArray(JSON.parseObject(baseRes.getDatas()).getJSONArray("items").toJSONString(), BrandBean.class);
                        // A non-empty page is appended, not swapped in, since refresh already
                        // cleared the adapter before page 0 was requested.
                        if (brandLists != null && !brandLists.isEmpty()) {
                            brandAdapter.addData(brandLists);
                            brandAdapter.notifyDataSetChanged();
                            totalSize = baseRes.getSize();
                            if (refreshing) {
                                listView.onRefreshComplete();
                            }
                            updatePullMode();
                        } else {
                            brandAdapter.clearData();
                            brandAdapter.notifyDataSetChanged();
                            pageIndex = 0;
                            updatePullMode();
                            totalSize = 0;
                            ToastUtils.toastLong("\u672a\u641c\u7d22\u5230\u7ed3\u679c");
                        }
                        break;
                    case "model_photo_type":
                    case "model_photo_list":
                        List<PhotoItem> photoLists = JSON.parseArray(JSON.parseArray(baseRes.getDatas()).toJSONString(), PhotoItem.class);
                        if (photoLists != null && !photoLists.isEmpty()) {
                            photoAdapter.addData(photoLists);
                            photoAdapter.notifyDataSetChanged();
                            totalSize = baseRes.getSize();
                            if (refreshing) {
                                listView.onRefreshComplete();
                            }
                            updatePullMode();
                        } else {
                            photoAdapter.clearData();
                            photoAdapter.notifyDataSetChanged();
                            pageIndex = 0;
                            updatePullMode();
                            totalSize = 0;
                            ToastUtils.toastLong("\u672a\u641c\u7d22\u5230\u7ed3\u679c");
                        }
                        break;
                    case "model_contact":
                        List<ContactBean> contactLists = JSON.parseArray(JSON.parseArray(baseRes.getDatas()).toJSONString(), ContactBean.class);
                        if (contactLists != null && !contactLists.isEmpty()) {
                            contactAdapter.addData(contactLists);
                            contactAdapter.notifyDataSetChanged();
                            totalSize = baseRes.getSize();
                            if (refreshing) {
                                listView.onRefreshComplete();
                            }
                            updatePullMode();
                        } else {
                            contactAdapter.clearData();
                            contactAdapter.notifyDataSetChanged();
                            pageIndex = 0;
                            updatePullMode();
                            totalSize = 0;
                            ToastUtils.toastLong("\u672a\u641c\u7d22\u5230\u7ed3\u679c");
                        }
                        break;
                }
                // This second update runs after an empty page has set totalSize to 0, so that case
                // ends with pull-down only, even though the update inside the branch saw the old
                // totalSize.
                if (refreshing) {
                    listView.onRefreshComplete();
                }
                updatePullMode();
            }
        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
            onTaskError(0, BaseTask.ERROR_CODE_NETWORK, null);
        }
    }

    @Override
    public void onTaskError(long taskId, int statusCode, String errorDesc) {
        if (isFinishing()) {
            return;
        }
        super.onTaskError(taskId, statusCode, errorDesc);

        // A failed pull-up gives its page back, so the next pull-up asks for that page again.
        if (pageIndex > 0) {
            --pageIndex;
        }
        // Closes the refresh spinner for the failed request, then recomputes the pull mode from
        // the stepped-back pageIndex.
        if (refreshing) {
            listView.onRefreshComplete();
        }
        updatePullMode();
    }

    /**
     * Clears the current adapter before asking for page 0, so the first page's rows replace the
     * old results instead of joining them.
     */
    public void refresh() {
        pageIndex = 0;
        switch (actionModel) {
            case "model_brand":
                brandAdapter.clearData();
                brandAdapter.notifyDataSetChanged();
                break;
            case "model_photo_type":
            case "model_photo_list":
                photoAdapter.clearData();
                photoAdapter.notifyDataSetChanged();
                break;
            case "model_contact":
                contactAdapter.clearData();
                contactAdapter.notifyDataSetChanged();
                break;
        }

        // Uses the same page size of 15 as pull-up, so page numbers line up across both paths.
        searchPage(0, 15, true);
    }

    /**
     * Allows pull-up only while totalSize - 1 > pageIndex; with totalSize 3, pageIndex 1 gives 2 >
     * 1 and BOTH, while pageIndex 2 gives 2 > 2, false, so only pull-down stays. totalSize 0
     * always gives pull-down only, and a null adapter, before initData, leaves the mode alone.
     */
    private void updatePullMode() {
        switch (actionModel) {
            case "model_brand":
                if (brandAdapter != null) {
                    if (totalSize - 1 > pageIndex) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
            case "model_photo_type":
            case "model_photo_list":
                if (photoAdapter != null) {
                    if (totalSize - 1 > pageIndex) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
            case "model_contact":
                if (contactAdapter != null) {
                    if (totalSize - 1 > pageIndex) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
        }
    }

    /**
     * Each text change schedules its own task 500 ms later; earlier tasks still run but send
     * nothing once lastQuery no longer matches them, so a tip appears only after the text holds
     * for 500 ms.
     */
    public void showSearchTip(String keyword) {
        schedule(new SearchTipTask(keyword), 500L);
    }

    /**
     * Scheduling after onDestroy's shutdownNow makes the executor reject the task with
     * RejectedExecutionException.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delayMillis) {
        return scheduler.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops tip tasks still waiting, so none of them queue a toast after the
        // screen is destroyed.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Receives tip messages on the main thread; message code 1 shows msg.obj as a short toast
     * through the activity's context field.
     */
    private class SearchHandler extends Handler {
        SearchActivity activity;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(activity.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Carries the text captured when the tip was scheduled, so run can compare it with lastQuery
     * later.
     */
    class SearchTipTask implements Runnable {
        String text;

        public SearchTipTask(String text) {
            this.text = text;
        }

        // Only shows the tip if the query text has not changed since the task was scheduled.
        @Override
        public void run() {
            if (text != null && text.equals(lastQuery)) {
                // Code 1 matches the handler's only case; sending through the handler moves the
                // toast from the scheduler thread to the main thread.
                handler.sendMessage(handler.obtainMessage(1, text + " search tip"));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Needs a focused view for its window token, so when nothing has focus the keyboard is left as
     * it is; the search view's focus is cleared afterwards.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null) {
            View view = this.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
            }
        }
    }
}
