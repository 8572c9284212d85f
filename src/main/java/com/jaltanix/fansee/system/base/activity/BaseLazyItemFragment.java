/*
 * Defers a subclass's initData until the fragment is both prepared (activity created) and visible,
 * and runs it only once per instance. Visibility comes from setUserVisibleHint during ViewPager
 * paging or from onHiddenChanged during show/hide. Each calls lazyLoad when visible and
 * onInvisible otherwise, and onResume replays a true hint. onCreateView caches the root view so a
 * recreated view reuses it.
 */
package com.jaltanix.fansee.system.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment基类
 */
public abstract class BaseLazyItemFragment extends BaseFanseeFragment {
    protected boolean isVisible;
    protected FragmentActivity mContext;
    protected View mRootView;
    private boolean isPrepared;
    private boolean isFirst = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // lazyLoad isn't called here, so a fragment already marked visible loads when onResume
        // replays setUserVisibleHint(true).
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected abstract void initPrepare();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    protected void lazyLoad() {
        // All three flags must allow the load. Example: prepared and visible with isFirst already
        // false returns at once, so initData runs a single time.
        if (!isPrepared || !isVisible||!isFirst) {
            return;
        }
        initData();
        isFirst = false;
    }
    /**
     * Left empty so that data loading goes only through the no-argument initData, called from
     * lazyLoad.
     */
    @Override
    protected void initData(View rootView) {
    }

    /**
     * show与hide时加载顺序
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 加载数据
     */
    protected abstract void initData();

    protected abstract void onInvisible();
}
