/*
 * Fixes the set-up order for subclasses and serves as the default listener for network tasks.
 * waitingDlg tracks at most one dialog, because each show first dismisses the previous one, and
 * each task callback closes it. A private EventBus subscriber is registered in onCreate and
 * removed in onDestroy, so only live screens react to ExitAppEvent.
 */
package com.u14d.commonlib.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.u14d.commonlib.event.ExitAppEvent;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 页面基类
 * <p>
 * onCreate 中依次: getLayoutResId()(可在其中设置窗口特性) → setContentView → ButterKnife 绑定 →
 * onViewInit() → initView() → initListener() → initData()
 * <p>
 * 作为网络任务的监听者: excuteTask 显示等待框, onTaskSuccess/onTaskError 关闭等待框, 出错时提示错误信息;
 * 收到 ExitAppEvent 时关闭页面
 */
public abstract class BaseActivity extends SupportActivity implements IResponseListener {

    /**
     * Simple name of the runtime subclass, used as the tag for task error logging.
     */
    protected String LOG_TAG = getClass().getSimpleName();

    /** 本页面 */
    protected Context context;

    /** 等待框, 由 showWaitingDlg 创建 */
    protected Dialog waitingDlg;

    /**
     * Registering this inner object instead of the activity means EventBus looks for subscriber
     * methods only here; the same instance must be passed to unregister.
     */
    private final Object exitAppSubscriber = new Object() {
        @Subscribe
        public void onExitApp(ExitAppEvent event) {
            // Every registered activity finishes, so one posted ExitAppEvent closes each live
            // BaseActivity.
            finish();
        }
    };

    /**
     * @return 页面布局, 在 setContentView 之前调用
     */
    protected abstract int getLayoutResId();

    /** setContentView 之后、initView 之前 */
    public abstract void onViewInit();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any subclass hook runs so the hooks can use context.
        context = this;
        EventBus.getDefault().register(exitAppSubscriber);
        setContentView(getLayoutResId());
        // Binding after setContentView so the annotated views exist; onViewInit and later hooks
        // can use the bound fields.
        ButterKnife.bind(this);
        onViewInit();
        initView();
        initListener();
        initData();
    }

    public void excuteTask(BaseTask task) {
        // Defaults to showing the waiting dialog.
        excuteTask(task, true);
    }

    /**
     * @param showDialog 是否在得到结果前显示等待框
     */
    public void excuteTask(BaseTask task, boolean showDialog) {
        if (showDialog) {
            // Cancelable true lets the back key close the dialog; nothing here cancels the task
            // when that happens.
            showWaitingDlg(true);
        }
        // The result comes back through this activity's onTaskSuccess or onTaskError, or a
        // subclass override of them.
        task.excute(this);
    }

    public void showWaitingDlg(boolean cancelable) {
        showWaitingDlg(cancelable, "请稍候...");
    }

    public void showWaitingDlg(boolean cancelable, String message) {
        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        // Replaces any dialog already shown so none is left on screen without a reference.
        dismissWaitingDlg();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside never dismiss, even when cancelable allows the back key.
        dialog.setCanceledOnTouchOutside(false);
        waitingDlg = dialog;
        dialog.show();
    }

    public void dismissWaitingDlg() {
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        // Cleared even when not showing, e.g. after a back-key cancel, so the next call starts
        // fresh.
        waitingDlg = null;
    }

    public void onTaskSuccessDismissDialog() {
        dismissWaitingDlg();
    }

    /**
     * 关闭等待框并提示错误信息
     */
    public void onTaskErrorDismissDialog(long taskId, int errorCode, String errorMsg) {
        dismissWaitingDlg();
        LogCat.e(LOG_TAG, "---task error " + errorCode + " " + errorMsg);
        // An empty message produces only the log line, and no toast is shown while finishing.
        if (!isFinishing() && StringUtils.isNotEmpty(errorMsg)) {
            ToastUtils.toastShort(errorMsg);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Subclasses that override this must call super or onTaskSuccessDismissDialog, or the
        // dialog stays open.
        onTaskSuccessDismissDialog();
    }

    @Override
    public void onTaskError(long taskId, int errorCode, String errorMsg) {
        // Overrides must likewise call super or onTaskErrorDismissDialog to close the dialog and
        // show the message.
        onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
    }

    @Override
    public void onDestroy() {
        // Unregister first so an ExitAppEvent cannot finish an activity already being destroyed;
        // dismissing keeps a dialog window from outliving the activity.
        EventBus.getDefault().unregister(exitAppSubscriber);
        dismissWaitingDlg();
        super.onDestroy();
    }
}
