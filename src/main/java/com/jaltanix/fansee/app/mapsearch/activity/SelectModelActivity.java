/*
 * Shows a three-column pull-to-refresh grid of models, loaded page by page from the server for the
 * logged-in user. The save button returns the adapter's chosen ids as a JSON string under
 * "modelids", plus the gold value from the last loaded page under "gold", then closes.
 * EditSearchTreasureActivity reads both extras in onActivityResult.
 */
package com.jaltanix.fansee.app.mapsearch.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.mapsearch.adapter.SelectModelAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitlePageActivity;
import com.jaltanix.fansee.system.common.bean.mapsearch.CreateTreasureSelect;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.CreateTreasureSelectTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.Set;

public class SelectModelActivity extends BaseTitlePageActivity {
    /**
     * Raw set taken from the adapter at save time and serialized to JSON as-is.
     */
    private Set selectedModelIds;
    /**
     * Parsed data of the latest successful page; each page replaces it. It stays null if no page
     * loaded, and then no "gold" extra is sent.
     */
    private CreateTreasureSelect selectData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_model;
    }

    @Override
    protected void initView() {
        pullToRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_grid_view);
        ((PullToRefreshGridView)pullToRefreshView).getRefreshableView().setNumColumns(3);

        setTitleText("选择模型");
        setRightText("保存");
    }

    @Override
    public void clickRight(View v) {
        selectedModelIds = ((SelectModelAdapter)adapter).getModelId();
        // The launching intent is reused as the result data.
        Intent data = getIntent();
        data.putExtra("modelids", JSON.toJSONString(selectedModelIds));

        if (selectData != null)
            data.putExtra("gold",selectData.getGold());

        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        adapter = new SelectModelAdapter(context);
        pullToRefreshView.setAdapter(adapter);

        // The first request asks for page index 0 with 15 items.
        getData(0,15,false);
    }

    @Override
    public void getData(int pageIndex, int pageSize, boolean isUp) {
        super.getData(pageIndex, pageSize, isUp);

        // Page numbers are sent as strings, and this activity is the listener, so replies arrive
        // in onTaskSuccess.
        CreateTreasureSelectTask task = new CreateTreasureSelectTask(InitRequest.initCreateTreasureSelectReq(LoginManager.getInstance(this).getUserNameKey(), pageIndex + "", pageSize + ""),this);
        beginTask(task);
    }

    @Override
    public void onTaskSuccess(BaseResponse res) {
        super.onTaskSuccess(res);
        try {
            BaseFanseeResBean response = (BaseFanseeResBean) res;
            LogCat.d(LOG_TAG, "---res getDatas:" + response.getDatas());
            // Only a success status is parsed; any parse or cast error is caught and logged, and
            // the grid is left as it was.
            if (getString(R.string.network_success).equals(response.getStatus())) {
                selectData = JSON.parseObject(response.getDatas(), CreateTreasureSelect.class);
                if (selectData != null && selectData.getModel() != null) {
                    updateListMode(selectData.getModel(), response.getSize());
                }
            }

        }catch (Exception e){
            LogCat.e(LOG_TAG,"---onTaskSuccess error.");
            e.printStackTrace();
        }
    }
}
