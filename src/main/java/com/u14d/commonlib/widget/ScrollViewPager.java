/*
 * ViewPager whose swipe handling a flag can switch off.
 */
package com.u14d.commonlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager(setCanScroll(false) 后只能用 setCurrentItem 切换)
 */
public class ScrollViewPager extends ViewPager {

    /**
     * Default true keeps normal ViewPager swiping.
     */
    private boolean isCanScroll = true;

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never intercepts, so touches reach its children.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled lets the event go back to the parent without paging.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
