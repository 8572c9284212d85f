/*
 * Same layout and hook order as BaseFragment, but on the plain support Fragment, with no
 * view-destroyed flag and no task callbacks.
 */
package com.u14d.commonlib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u14d.commonlib.utils.LogCat;

/**
 * 简单 Fragment 基类(不带页面切换动画与网络任务): onCreateView 载入 getLayoutResId(),
 * onViewCreated 中依次调用 initView(view) → initListener(view) → initData(view)
 */
public abstract class BaseSimpleFragment extends Fragment implements View.OnClickListener {

    protected String LOG_TAG = getClass().getSimpleName();

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void initListener(View view);

    protected abstract void initData(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root passed in is the one returned by onCreateView.
        initView(view);
        initListener(view);
        initData(view);
    }

    @Override
    public void onClick(View v) {
        // Default only logs the view id; subclasses override to act on clicks.
        LogCat.d(LOG_TAG, "---onClick " + v.getId());
    }
}
