/*
 * Shows short and long toasts, including one with a custom view and position, without callers
 * passing a Context. Each call resolves the running Application by reflection on the framework's
 * ActivityThread.currentApplication.
 */
package com.u14d.commonlib.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toast 工具, 使用当前应用的 Context
 */
public class ToastUtils {

    public static void toastShort(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义布局的短 Toast
     */
    public static void toastShort(View view, int gravity, int xOffset, int yOffset) {
        // A toast built with the constructor has no view until setView, so view must be non-null
        // before show.
        Toast toast = new Toast(getContext());
        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 当前进程的 Application(应用未调用任何初始化方法) */
    private static Context getContext() {
        try {
            // currentApplication is static, hence the null receiver passed to invoke.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception rather than a toast that is
            // silently skipped.
            throw new IllegalStateException("no current application", e);
        }
    }
}
