/*
 * Builds the exchange screen's tabs. refresh requests the gift types, and on success their titles
 * feed the magic indicator while their ids feed a pager that creates one ExchangeItemFragment per
 * type. The fragment passes itself as the task's listener, so results arrive in its own
 * onTaskSuccess and onTaskError.
 */
package com.jaltanix.fansee.app.exchange.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseMagicIndicatorFragment;
import com.jaltanix.fansee.system.common.bean.gift.GiftType;
import com.jaltanix.fansee.system.network.request.GiftTitleReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.GiftTitleTask;
import com.u14d.commonlib.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTitleFragment extends BaseMagicIndicatorFragment {

    /**
     * Holds the types from the latest successful response. It is cleared before each refill so a
     * refresh replaces the types instead of adding to them.
     */
    private List<GiftType> giftTypes = new ArrayList<GiftType>();

    public static ExchangeTitleFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeTitleFragment fragment = new ExchangeTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageChange(int position) {

    }

    @Override
    protected void initData(View root) {
        super.initData(root);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        GiftTitleReq giftTitleReq = InitRequest.initGiftTitleReq();
        GiftTitleTask giftTitleTask = new GiftTitleTask(giftTitleReq, this);
        giftTitleTask.excute(getActivity());
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // A response that arrives after the activity is gone or finishing is ignored.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        super.onTaskSuccess(response);
        super.onTaskSuccess(response);
        BaseFanseeResBean giftResBean = (BaseFanseeResBean) response;
        if (getString(R.string.network_success).equals(giftResBean.getStatus())) {
            // An empty datas string leaves the current tabs and pages unchanged.
            if (!TextUtils.isEmpty(giftResBean.getDatas())) {

                giftTypes.clear();
                giftTypes.addAll(JSON.parseArray(giftResBean.getDatas(), GiftType.class));

                if (null != giftTypes) {
                    // titles and typeIds are filled in the same order, so tab i and page i refer
                    // to the same type.
                    String[] titles = new String[giftTypes.size()];
                    final String[] typeIds = new String[giftTypes.size()];
                    for (int i = 0; i < titles.length; i++) {
                        titles[i] = giftTypes.get(i).getTitle();
                        typeIds[i] = giftTypes.get(i).getId();
                    }
                    initMagicIndicator(titles);

                    // Setting the limit to the number of types keeps each type's page alive once
                    // created, so switching tabs does not reload it.
                    viewPager.setOffscreenPageLimit(giftTypes.size());

                    // The adapter captures typeIds, so the page count and each page's type stay
                    // fixed until the next successful response sets a new adapter.
                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return ExchangeItemFragment.newInstance(typeIds[position]);
                        }

                        @Override
                        public int getCount() {
                            return typeIds.length;
                        }
                    });
                }

            }
        }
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
        super.onTaskError(taskId, status, errorMessage);
        super.onTaskError(taskId, status, errorMessage);
    }
}
