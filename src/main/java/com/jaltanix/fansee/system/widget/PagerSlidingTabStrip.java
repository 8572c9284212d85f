/*
 * A horizontally scrolling tab bar whose first child holds the tabs, kept in step with a
 * ViewPager. setViewPager registers the strip as the pager's page listener. onPageScrolled records
 * the page and the scroll fraction, and onDraw turns them into an indicator that slides between
 * neighbouring tabs. onPageSelected marks the matching tab and centres it. bindTabs runs again
 * whenever the tabs are replaced or a pager is set, so every tab switches the pager on click.
 */
package com.jaltanix.fansee.system.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可横向滚动的标签栏: 布局中第一个子 View 是放标签的容器(如 RadioGroup), 标签由 TabViewFactory 加入;
 * 与 ViewPager 绑定后, 点击标签切换页面, 当前标签下方画出随页面滑动的指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int INDICATOR_COLOR = 0xFFFF8A00;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    private ViewPager viewPager;
    private OnClickTabListener onClickTabListener;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView, as a ViewGroup, skips onDraw by default; without this line the
        // indicator would never be drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        // The indicator is 3 dp tall in pixels; at density 2 the bar is 6 px.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public interface OnClickTabListener {
        void onClickTab(View tab, int index);
    }

    public interface TabViewFactory {
        void addTabs(ViewGroup tabsLayout, int currentItem);
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.onClickTabListener = listener;
    }

    /**
     * 清空原有标签, 由 factory 重新加入
     */
    public void setTabViewFactory(TabViewFactory factory) {
        ViewGroup tabsLayout = getTabsLayout();
        tabsLayout.removeAllViews();
        // Only selectTab sets the selected state, and this method does not call it; the factory
        // receives the pager's current item, or 0 before a pager is set.
        factory.addTabs(tabsLayout, viewPager != null ? viewPager.getCurrentItem() : 0);
        bindTabs();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unregisters from the previous pager so that its page changes stop moving this strip.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        bindTabs();
        selectTab(currentPosition);
    }

    public int getTabCount() {
        return getTabsLayout().getChildCount();
    }

    private ViewGroup getTabsLayout() {
        // Assumes that this HorizontalScrollView has its single child and that the child is a
        // ViewGroup.
        return (ViewGroup) getChildAt(0);
    }

    private void bindTabs() {
        ViewGroup tabsLayout = getTabsLayout();
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            final int index = i;
            tabsLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // When the page actually changes, setCurrentItem leads to onPageSelected,
                        // which updates the selected tab; the optional tab listener is called
                        // afterwards.
                        viewPager.setCurrentItem(index);
                    }
                    if (onClickTabListener != null) {
                        onClickTabListener.onClickTab(v, index);
                    }
                }
            });
        }
    }

    /** 标记当前标签并把它滚动到中间 */
    private void selectTab(int position) {
        ViewGroup tabsLayout = getTabsLayout();
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
        if (position < tabsLayout.getChildCount()) {
            View tab = tabsLayout.getChildAt(position);
            // The scroll target centres the tab: in a 400 px wide strip, a tab at left 500 that is
            // 100 px wide scrolls the strip to 500 - 150 = 350.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        // positionOffset runs from 0 to 1 as the page at position gives way to position + 1.
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 指示条只跟随滑动位置(onPageScrolled), 与滑动状态无关
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup tabsLayout = getTabsLayout();
        if (tabsLayout == null || currentPosition >= tabsLayout.getChildCount()) {
            return;
        }
        View tab = tabsLayout.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentPosition + 1 < tabsLayout.getChildCount()) {
            View next = tabsLayout.getChildAt(currentPosition + 1);
            // Example: a tab at 0–100, a next tab at 100–250 and an offset of 0.5 give an
            // indicator from 50 to 175.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Tab edges are relative to the tab container, so the container's left edge is added to
        // place the bar in this view's coordinates.
        int offset = tabsLayout.getLeft();
        canvas.drawRect(offset + left, getHeight() - indicatorHeight, offset + right, getHeight(), indicatorPaint);
    }
}
