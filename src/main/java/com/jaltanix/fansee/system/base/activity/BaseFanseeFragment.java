/*
 * Base fragment that wraps each subclass layout in a shared container holding a loading indicator
 * and error/refresh images. onCreateView inflates fragment_base and inserts the subclass layout
 * from getLayoutResId at index 0, so it sits beneath the overlays, which both start hidden.
 * refresh shows the spinner. onTaskError shows the error images and onTaskSuccess hides them, each
 * only while the host activity exists and isn't finishing. Tapping the refresh image calls refresh
 * again.
 */
package com.jaltanix.fansee.system.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltanix.fansee.R;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.view.BaseFragment;
import com.wang.avi.AVLoadingIndicatorView;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFanseeFragment extends BaseFragment {

    /**
     * 正在加载进度条
     */
    public AVLoadingIndicatorView avi_progressbar;
    /**
     * 错误图片
     */
    public ImageView iv_error_logo;
    /**
     * 刷新图片
     */
    public ImageView iv_error_refresh;


    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions use a horizontal slide animation.
        return new DefaultHorizontalAnimator();
    }

    public void showErrorView(boolean showErrorView) {

        if (showErrorView) {
            iv_error_refresh.setVisibility(View.VISIBLE);
            iv_error_logo.setVisibility(View.VISIBLE);
        } else {
            iv_error_refresh.setVisibility(View.GONE);
            iv_error_logo.setVisibility(View.GONE);
        }
    }
    /*
     * 显示等待进度的方法
     */
    public void showWaitingProgress(boolean showProgress) {
        if (showProgress) {
            avi_progressbar.setVisibility(View.VISIBLE);
        } else {
            avi_progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        showWaitingProgress(true);
        showErrorView(false);
    }

    @Override
    public void onTaskError(long taskId, int code, String err) {
        // Skips all view updates once the host activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.onTaskError(taskId, code, err);
            showWaitingProgress(false);
            showErrorView(true);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.onTaskSuccess(result);
            showWaitingProgress(false);
            showErrorView(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LOG_TAG = getClass().getSimpleName();
        isFragmentDestroy = false;
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_base, container, false);
        View layoutView = inflater.inflate(getLayoutResId(), container, false);
        relativeLayout.addView(layoutView,0);
        //控件初始化
        avi_progressbar = (AVLoadingIndicatorView) relativeLayout.findViewById(R.id.avi_progressbar);
        iv_error_logo = (ImageView) relativeLayout.findViewById(R.id.iv_error_logo);
        iv_error_refresh = (ImageView) relativeLayout.findViewById(R.id.iv_error_refresh);
        // Taps on the refresh image reach onClick below, which calls refresh.
        iv_error_refresh.setOnClickListener(this);
        showErrorView(false);
        showWaitingProgress(false);
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_error_refresh:
                refresh();
                break;
        }
    }
}
