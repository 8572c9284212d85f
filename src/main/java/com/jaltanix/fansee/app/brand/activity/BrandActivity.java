/*
 * Lists brands filtered by brand type, with type tabs across the top, paging by pull-up and
 * reloading by pull-down. initData first requests the brand types; on success it builds one radio
 * button per type inside the tab strip, binds the strip to a ViewPager of blank placeholder pages,
 * selects the first type and loads page 0. Every load goes through loadBrands with the current
 * brandTypeId and a page size of 15, and this activity receives the result in onTaskSuccess or
 * onTaskError, which append rows and reset the pull mode. Tab taps and pull-down both go through
 * refresh, which clears the list and restarts at page 0.
 */
package com.jaltanix.fansee.app.brand.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.brand.adapter.BrandListAdapter;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.brand.BrandBean;
import com.jaltanix.fansee.system.common.bean.brand.BrandType;
import com.jaltanix.fansee.system.network.request.BrandsReq;
import com.jaltanix.fansee.system.network.request.BrandsTitleReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.BrandsTask;
import com.jaltanix.fansee.system.network.task.BrandsTitleTask;
import com.jaltanix.fansee.system.widget.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseTitleActivity implements View.OnClickListener{

    private PullToRefreshListView listView;
    private PagerSlidingTabStrip tabStrip;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private BrandListAdapter adapter;
    private BrandsTask brandsTask;
    private BrandsTitleTask brandTypesTask;

    /**
     * Type filter sent with every brands request; empty until the type list arrives and the first
     * tab is selected.
     */
    private String brandTypeId = "";
    /**
     * Set from the response size after each successful load and compared with page in
     * updateLoadMode to decide whether more pages can be pulled.
     */
    private int totalCount;
    /**
     * Zero-based index of the last page requested; reset by refresh, advanced by pull-up and
     * stepped back when that page fails to load.
     */
    private int page;
    /**
     * Remembers whether the pending load came from a pull gesture, so the shared response
     * callbacks know to close the pull indicator.
     */
    private boolean refreshing = false;

    /**
     * Kept in the same order as the radio buttons, so a tab index also indexes this list.
     */
    private List<BrandType> brandTypes = new ArrayList<BrandType>();

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView){
            // The page number is advanced before the request, so the next page's rows are appended
            // below those already shown.
            ++page;
            loadBrands(page, 15, true);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_brand;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.brand_title);
        setRightImg(R.drawable.btn_search_selector);

        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        viewPager = (ViewPager) findViewById(R.id.vp_temp);
        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);

        if(getIntent().hasExtra("cation_from_key")){
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        tabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, final int index) {
                LogCat.d(LOG_TAG, "---slidingTabStrip setOnClickTabListener called index:" + index);
                int currentPosition = viewPager.getCurrentItem();
                // Checking the radio button at the tapped index moves the highlight; because the
                // buttons were built in brandTypes order, the same index gives the new type id.
                RadioButton btn = ((RadioButton)(radioGroup.getChildAt(index)));
                LogCat.d(LOG_TAG, "---slidingTabStrip currentPosition:" + currentPosition);
                radioGroup.check(btn.getId());
                brandTypeId = brandTypes.get(index).getId();
                // Switching type discards the current rows and reloads from page 0.
                refresh();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new BrandListAdapter(this);
        listView.setAdapter(adapter);
        // Runs before any response, with totalCount and page both 0, so only pull-down is offered
        // until the first page arrives.
        updateLoadMode();
        final BrandsTitleReq brandsTypeReq = InitRequest.initBrandsTitleReq();

        brandTypesTask = new BrandsTitleTask(brandsTypeReq, new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {
                // The callback can arrive after the screen starts closing, so nothing is touched
                // then.
                if (!isFinishing()) {
                    final BaseFanseeResBean res = (BaseFanseeResBean) response;
                    // Only a status equal to the network_success string counts; any other status,
                    // or empty data, leaves the tabs unbuilt and no brands loaded.
                    if (getString(R.string.network_success).equals(res.getStatus())) {
                        if(!TextUtils.isEmpty(res.getDatas())){
                            brandTypes.clear();
                            // Replaces any earlier types, so a repeated response does not
                            // duplicate entries.
                            brandTypes.addAll(JSON.parseArray(res.getDatas(), BrandType.class));
                            if(brandTypes != null){
                                //默认第一个选中
                                tabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                                    @Override
                                    public void addTabs(ViewGroup tabsLayout, int currentItem) {
                                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                        Resources resources = getResources();
                                        int marginsLeft = resources.getDimensionPixelOffset(R.dimen.dip20);
                                        int pad = resources.getDimensionPixelOffset(R.dimen.dip10);

                                        LogCat.d(LOG_TAG, "---marginsLeft:" + marginsLeft);
                                        params.setMargins(marginsLeft, 0, marginsLeft, 0);

                                        // One radio button per type, in list order, each with no
                                        // button drawable, centred single-line text and the shared
                                        // margins.
                                        for (int i = 0; i < brandTypes.size(); i++) {
                                            BrandType brandType = brandTypes.get(i);
                                            RadioButton button = new RadioButton(BrandActivity.this);
                                            button.setBackgroundResource(0);
                                            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            button.setGravity(Gravity.CENTER);
                                            button.setSingleLine();
                                            button.setPadding(0, pad, 0, pad);
                                            button.setText(brandType.getTitle());
                                            button.setTextColor(getResources().getColorStateList(R.color.tab_menu_text_selector));
                                            button.setLayoutParams(params);
                                            radioGroup.addView(button);
                                        }
                                        // These steps must follow the button loop: setupTabs
                                        // selects the first type and sets brandTypeId, which
                                        // loadBrands then sends with page 0. The first load is not
                                        // in refresh mode, so it closes no pull indicator.
                                        setupTabs(0, tabStrip, viewPager);
                                        //首次加载
                                        loadBrands(0, 15, false);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                if (!isFinishing()) {
                    // A failed type request only logs; no tabs are built and no brands are loaded.
                    LogCat.e(LOG_TAG, "---get brands type error.");
                }
            }
        });
        excuteTask(brandTypesTask);
    }


    /**
     * Gives the ViewPager one blank page per tab so the strip has a pager to bind to; brands
     * themselves are shown in the list view, not in these pages.
     */
    private void setupTabs(int pos, PagerSlidingTabStrip tabStrip, ViewPager viewPager){
        int count = tabStrip.getTabCount();
        List<View> viewList = new ArrayList<View>(count);
        for(int i = 0; i < count; i++){
            viewList.add(new View(this));
        }
        viewPager.setAdapter(new ViewListPagerAdapter(viewList));
        viewPager.setCurrentItem(pos >= count ? count : pos);
        tabStrip.setViewPager(viewPager);

        // With at least one tab, the first button is checked and its type becomes the filter; with
        // none, brandTypeId keeps its previous value.
        if(count > 0){
            RadioButton btn = (RadioButton)(radioGroup.getChildAt(0));
            radioGroup.check(btn.getId());
            brandTypeId = brandTypes.get(0).getId();
        }
    }

    @Override
    public void clickRight(View view){
        // The search screen is told through action_model_key that it was opened from the brand
        // list.
        startActivity(new Intent(BrandActivity.this, SearchActivity.class).putExtra("action_model_key", "model_brand"));
    }

    @Override
    public void clickBack(View view){
        this.onBackPressed();
    }

    @Override
    public void onBackPressed(){
        // A passed-in return target is started by class name in this package before finishing, so
        // back returns to it; without one back just finishes.
        if(!StringUtils.isEmpty(CATION_FROM)){
            final Intent intent = new Intent();
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_right:
                clickRight(view);
                break;
            case R.id.iv_title_back:
                clickBack(view);
                break;
            default:
                break;
        }

    }

    /**
     * All loads share one response path; the mode only decides how the task is started and whether
     * the pull indicator is closed afterwards. Page number and size go out as strings, so page 2
     * with size 15 is sent as "2" and "15".
     */
    private void loadBrands(int pageNo, int pageSize, boolean isRefreshMode) {
        this.refreshing = isRefreshMode;
        final BrandsReq brandsReq = InitRequest.initBrandsReq(brandTypeId, String.valueOf(pageNo), String.valueOf(pageSize));
        brandsTask = new BrandsTask(brandsReq, this);
        if(isRefreshMode){
            brandsTask.excute(this);
        }else{
            excuteTask(brandsTask);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Ignored once the screen is finishing, like the type callback.
        if (!isFinishing()) {
            super.onTaskSuccess(response);
            try {
                final BaseFanseeResBean brandListRes = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + brandListRes.getDatas());
                if (getString(R.string.network_success).equals(brandListRes.getStatus())) {
                    // The data is an object whose "items" array holds the brands; a missing array
                    // or malformed JSON throws and lands in the catch below, which leaves the list
                    // unchanged and ends the load as a failed one.
                    JSONObject jsonObject = JSON.parseObject(brandListRes.getDatas());
                    final String brandsJson = jsonObject.getJSONArray("items").toJSONString();
                    final List<BrandBean> brands = JSON.parseArray(brandsJson, BrandBean.class);
                    if (brands != null) {
                        // Rows are appended, not replaced; refresh clears them beforehand when a
                        // full reload is wanted.
                        adapter.addData(brands);
                        adapter.notifyDataSetChanged();
                        // Stored before updateLoadMode runs so the pull mode reflects this
                        // response.
                        totalCount = brandListRes.getSize();
                        if (refreshing) {
                            listView.onRefreshComplete();
                        }
                        updateLoadMode();
                    }
                } else {
                    onTaskError(0, brandListRes.getCode(), brandListRes.getMsg());
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
                onTaskError(0, BaseTask.ERROR_CODE_NETWORK, null);
            }
        }
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMsg) {
        if (!isFinishing()) {
            super.onTaskError(taskId, errorCode, errorMsg);
            // A failed pull-up gives its page back, so the next pull-up asks for it again.
            if (page > 0) {
                --page;
            }
            // A failed load still closes the pull indicator and recomputes the mode, so the list
            // can be pulled again.
            if (refreshing) {
                listView.onRefreshComplete();
            }
            updateLoadMode();
        }
    }

    /**
     * Order matters: page is reset and rows are cleared and redrawn before the request, so the
     * page 0 response starts a fresh list.
     */
    public void refresh(){
        page = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadBrands(page, 15, true);
    }

    private void updateLoadMode(){
        if(adapter != null){
            // Pull-up stays on while page is below totalCount - 1: with totalCount 3, pages 0 and
            // 1 allow both directions and page 2 allows pull-down only; with totalCount 0 or 1
            // only pull-down is offered.
            if(totalCount - 1 > page){
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }


    /**
     * Pager over a fixed list of ready-made views, in which each page object is its own view.
     */
    private class ViewListPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.setViewList(views);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view at index 0 of the container and returns the same view, so
            // isViewFromObject can match it by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        public int getCount() {
            return views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public List<View> getViewList() {
            return views;
        }

        public void setViewList(List<View> views) {
            this.views = views;
        }
    }
}
