/*
 * Inflates its layout and runs the subclass hooks, and hands network results to the host's dialog
 * handling through getBaseActivity. isFragmentDestroy is false from onCreateView until
 * onDestroyView, so late asynchronous work can check it before touching views.
 */
package com.u14d.commonlib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment 基类, 所在页面须是 BaseActivity
 * <p>
 * onCreateView 载入 getLayoutResId(); onViewCreated 中以 onCreateView 返回的根视图依次调用
 * initView(view) → initListener(view) → initData(view)
 * <p>
 * 作为网络任务的监听者: 结果到达时关闭页面的等待框, 出错时由页面提示错误信息
 */
public abstract class BaseFragment extends SupportFragment implements View.OnClickListener, IResponseListener {

    protected String LOG_TAG = getClass().getSimpleName();

    /** 视图已销毁 */
    public boolean isFragmentDestroy;

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void initListener(View view);

    protected abstract void initData(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation because a fragment can get a new view after onDestroyView,
        // e.g. when it returns from the back stack.
        isFragmentDestroy = false;
        // attachToRoot is false because the framework adds the returned view to container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The hooks receive the root view returned by onCreateView, for finding child views.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
        initData(view);
    }

    @Override
    public void onDestroyView() {
        // Results arriving after this point can test the flag before touching views that no longer
        // exist.
        isFragmentDestroy = true;
        super.onDestroyView();
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is not a BaseActivity; returns null while the
        // fragment is detached.
        return (BaseActivity) getActivity();
    }

    /**
     * 重新载入数据, 由子类实现
     */
    public void refresh() {
        // Default only logs; subclasses override to reload their data.
        LogCat.d(LOG_TAG, "---refresh");
    }

    @Override
    public void onClick(View v) {
        // Default only logs the view id; subclasses override to act on clicks.
        LogCat.d(LOG_TAG, "---onClick " + v.getId());
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // getActivity is null after detach, so late results are ignored here.
        if (getBaseActivity() != null) {
            getBaseActivity().onTaskSuccessDismissDialog();
        }
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMsg) {
        // The host logs the error and shows the message as a toast.
        if (getBaseActivity() != null) {
            getBaseActivity().onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
        }
    }
}
