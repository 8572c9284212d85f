/*
 * Shows the dialog_comment_input layout without a title bar and lets callers attach click
 * listeners to its cancel and submit buttons.
 */
package com.jaltanix.fansee.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.jaltanix.fansee.R;

/**
 * 评论输入框: 输入框 et_input, 取消与发送按钮
 */
public class CommentInputDialog extends Dialog {

    /**
     * @param submitListener 发送按钮的点击事件, 可为 null 后由 setSubmitOnliOnClickListener 设置
     */
    public CommentInputDialog(Context context, View.OnClickListener submitListener) {
        super(context);
        // The no-title feature has to be requested before setContentView, and the button lookups
        // below only work once the layout is set, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_input);
        setSubmitOnliOnClickListener(submitListener);
    }

    public void setCancelOnliOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_comment_cancel).setOnClickListener(listener);
    }

    public void setSubmitOnliOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_comment_submit).setOnClickListener(listener);
    }
}
