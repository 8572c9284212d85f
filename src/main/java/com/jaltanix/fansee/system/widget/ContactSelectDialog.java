/*
 * Shows the dialog_contact_select layout without a title bar and attaches caller-supplied click
 * listeners to its cancel (rtv_cancle) and invite (btn_invite) buttons.
 */
package com.jaltanix.fansee.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.jaltanix.fansee.R;

/**
 * 邀请好友对话框: 搜索框 search_view, 搜索结果 hlv_user, 取消 rtv_cancle 与邀请 btn_invite(有勾选时才显示)
 */
public class ContactSelectDialog extends Dialog {

    /**
     * @param submitListener 邀请按钮的点击事件, 可为 null 后由 setSubmitOnliOnClickListener 设置
     */
    public ContactSelectDialog(Context context, View.OnClickListener submitListener) {
        super(context);
        // requestWindowFeature must come before setContentView, and findViewById for btn_invite
        // only works after the layout exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_select);
        setSubmitOnliOnClickListener(submitListener);
    }

    /**
     * Nothing here dismisses the dialog on either button; the listeners passed in decide what
     * happens on a click.
     */
    public void setCancelOnliOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.rtv_cancle).setOnClickListener(listener);
    }

    public void setSubmitOnliOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_invite).setOnClickListener(listener);
    }
}
