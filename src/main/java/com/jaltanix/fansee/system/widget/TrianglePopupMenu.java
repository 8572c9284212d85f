/*
 * A bubble popup whose view is inflated from popup_triangle_menu; the share and favor listeners
 * given to the constructor are attached to tv_share and tv_favor.
 */
package com.jaltanix.fansee.system.widget;

import android.content.Context;
import android.view.View;

import com.jaltanix.fansee.R;
import com.flyco.dialog.widget.popup.base.BaseBubblePopup;

/**
 * 带三角指向的气泡菜单: 分享、收藏
 */
public class TrianglePopupMenu extends BaseBubblePopup<TrianglePopupMenu> {

    private final View.OnClickListener shareListener;
    private final View.OnClickListener favorListener;

    public TrianglePopupMenu(Context context, View.OnClickListener shareListener, View.OnClickListener favorListener) {
        super(context);
        this.shareListener = shareListener;
        this.favorListener = favorListener;
    }

    @Override
    public View onCreateBubbleView() {
        // mContext is inherited from BaseBubblePopup. The listeners are kept in fields because the
        // view is built here, after construction.
        View menu = View.inflate(mContext, R.layout.popup_triangle_menu, null);
        menu.findViewById(R.id.tv_share).setOnClickListener(shareListener);
        menu.findViewById(R.id.tv_favor).setOnClickListener(favorListener);
        return menu;
    }
}
