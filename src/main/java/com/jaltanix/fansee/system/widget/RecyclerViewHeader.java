/*
 * A header laid over the top of a RecyclerView that appears to scroll as part of the list.
 * attachTo adds an item decoration that leaves a gap of the header's height above adapter position
 * 0. It also adds a scroll listener that moves the header together with that item. onLayout
 * refreshes the decorations when the header's size changes. Each call to attachTo adds another
 * decoration and listener.
 */
package com.jaltanix.fansee.system.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RecyclerView 的头部: 布局中叠放在 RecyclerView 上方, attachTo 后列表第一项让出头部的高度,
 * 头部随列表一起向上滚动
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // 第一项可见时头部紧贴在它上方, 否则整个移出
                View first = view.getChildAt(0);
                // Example: with a 200 px header and no list padding, the first item's top is at
                // 150 after scrolling 50 px, which gives a translation of -50.
                if (first != null && view.getChildAdapterPosition(first) == 0) {
                    setTranslationY(first.getTop() - getHeight() - view.getPaddingTop());
                } else {
                    setTranslationY(-getHeight());
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The decoration reads getHeight when computing offsets, so a new header size needs those
        // offsets recomputed.
        if (changed && recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
