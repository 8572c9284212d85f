/*
 * Tabbed photo gallery: refresh asks the server for the photo types, and onTaskSuccess turns the
 * reply into one tab per type, led by a local "All" tab with id "0". Titles feed the magic
 * indicator and ids feed a FragmentPagerAdapter that creates a FanGalleryItemFragment per tab.
 * currentPage tracks the selected tab so the HomeActivity title follows page changes and is
 * restored when the fragment is shown again. An EventBus subscriber is registered for the
 * fragment's lifetime, but its handler is empty.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.home.event.IndexItem;
import com.jaltanix.fansee.system.base.activity.BaseMagicIndicatorFragment;
import com.jaltanix.fansee.system.common.bean.photo.PhotoType;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PhotoTypeReq;
import com.jaltanix.fansee.system.network.task.PhotoTypeTask;
import com.u14d.commonlib.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FanGalleryFragment extends BaseMagicIndicatorFragment {

    /**
     * Tab model in tab order; after a successful load index 0 is the local "All" entry.
     */
    private List<PhotoType> photoTypes=new ArrayList<>();

    public static FanGalleryFragment newInstance() {
        Bundle args = new Bundle();
        FanGalleryFragment fragment = new FanGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this.subscriber);
    }

    @Override
    protected void initListener(View inflate) {
        super.initListener(inflate);
    }

    /**
     * Records the tab and copies its title to the activity; position indexes photoTypes, so it
     * relies on the tabs having been built from that list.
     */
    @Override
    public void onPageChange( int position){
        currentPage=position;
        ((HomeActivity) getActivity()).setTitleText(photoTypes.get(position).getTitle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, restores the activity title of the last selected tab, skipped while
        // no types have loaded.
        if(!hidden){
            if(photoTypes!=null && photoTypes.size()>0){
                ((HomeActivity) getActivity()).setTitleText(photoTypes.get(currentPage).getTitle());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this.subscriber);
    }

    private int currentPage=0;
    private Object subscriber = new Object() {
        @Subscribe
        public void onEvent(IndexItem indexItem) {
        }
    };

    @Override
    protected void initData(View inflate){
        super.initData(inflate);
        refresh();
    }

    @Override
    public void refresh() {
        PhotoTypeReq req= InitRequest.initPhotoTypeReq("0","100");
        new PhotoTypeTask(req,this).excute(getActivity());
    }

    @Override
    public void onTaskSuccess(BaseResponse res) {
        super.onTaskSuccess(res);
        if(getActivity()!=null && !getActivity().isFinishing() ){
            // Only a success status with non-empty data rebuilds the tabs; any other reply leaves
            // the current tabs untouched.
            if(getString(R.string.network_success).equals(res.getStatus()) && !TextUtils.isEmpty(res.getDatas())){
                photoTypes.clear();
                // Example: a reply with three types yields four tabs, index 0 "All" with id "0",
                // then the server's three in order.
                PhotoType type=new PhotoType();
                type.setId("0");
                type.setTitle("All");
                type.setSubtitle("All");
                photoTypes.add(0,type);
                // Selection restarts at the first tab, and the title is set to "All" only while
                // the fragment is visible.
                currentPage=0;
                if(isVisible()){
                    ((HomeActivity) getActivity()).setTitleText(photoTypes.get(0).getTitle());
                }
                photoTypes.addAll(JSON.parseArray(res.getDatas(), PhotoType.class));
                if(photoTypes!=null){
                    final String[] mTitleDataList = new String[photoTypes.size()];
                    final String[] mTypeIdList = new String[photoTypes.size()];
                    for(int i=0;i<mTitleDataList.length;i++){
                        mTitleDataList[i]=photoTypes.get(i).getTitle();
                        mTypeIdList[i]=photoTypes.get(i).getId();
                    }
                    initMagicIndicator(mTitleDataList);
                    // Keeping every tab offscreen holds each page fragment alive instead of
                    // recreating it on swipe.
                    viewPager.setOffscreenPageLimit(photoTypes.size());
                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // The arrays are final copies, so the adapter keeps serving this
                            // load's ids even if photoTypes later changes.
                            return FanGalleryItemFragment.newInstance(mTypeIdList[position]);
                        }

                        @Override
                        public int getCount() {
                            return mTypeIdList.length;
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onTaskError(long taskId, int error, String errorMessage) {
        super.onTaskError(taskId, error, errorMessage);
        if(getActivity()!=null && getActivity().isFinishing()){

        }
    }


}
