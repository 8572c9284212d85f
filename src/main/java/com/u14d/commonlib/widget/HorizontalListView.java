/*
 * Lays out every adapter item at once, left to right, and scrolls the whole row by moving the
 * view's scroll offset. fillViews rebuilds all children when the adapter is set or reports a
 * change, onMeasure sums child widths, onLayout places the children edge to edge, and
 * scrollToClamped keeps scrollX between 0 and the overflow. Touch handling takes horizontal drags
 * past the touch slop away from parents and turns finger movement into scroll steps. Off-screen
 * items are not recycled: each adapter item exists as a child at the same time.
 */
package com.u14d.commonlib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表: 适配器的条目从左到右排开, 超出宽度时可左右拖动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Current adapter; the data observer is registered only on this one.
     */
    private ListAdapter mAdapter;
    private final int mTouchSlop;
    /**
     * X at ACTION_DOWN, used to compare the drag distance against the slop.
     */
    private float mDownX;
    /**
     * X of the last handled event; each move scrolls by the difference from it.
     */
    private float mLastX;

    /**
     * Both a change and an invalidation rebuild every child; there is no per-item update.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops changes in the old adapter from rebuilding this list.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        fillViews();
    }

    /** 按适配器重建条目, 原有条目作为 convertView 复用 */
    private void fillViews() {
        // Children are saved before removal so old child i can be offered as convertView for item
        // i.
        List<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        // The InLayout variants change children without a layout request per call; one
        // requestLayout follows the loop.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Reuse goes by position alone, whatever the view type, so adapters with several view
            // types must check convertView; positions past the old count get null.
            View child = mAdapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
            LayoutParams params = child.getLayoutParams();
            // Index -1 appends the child; missing layout params fall back to the default ones.
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        // requestLayout remeasures with the new children; invalidate redraws.
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // No selection state is kept.
        return null;
    }

    /** 滚动到第 position 个条目 */
    @Override
    public void setSelection(int position) {
        // Out-of-range positions give null and are ignored.
        View child = getChildAt(position);
        if (child != null) {
            // Subtracting the left padding lines the item's left edge up with the content start:
            // an item at left 250 with padding 10 scrolls to 240, then clamped.
            scrollToClamped(child.getLeft() - getPaddingLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // An UNSPECIFIED width lets wrap_content and match_parent children pick their own
            // width, while exact widths stay exact.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width);
            // Height follows the parent's spec, minus vertical padding.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            // Content width is the plain sum of child widths, with no spacing between items.
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize caps the wanted size by an AT_MOST spec and uses an EXACTLY size as given:
        // content 900 plus padding 20 under AT_MOST 720 gives 720.
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit edge to edge from the left padding; content wider than the view runs past
        // the right edge and is reached by scrolling.
        int childLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, getPaddingTop(),
                    childLeft + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // Clamped again after layout because the content may have shrunk, e.g. fewer items after a
        // data change.
        scrollToClamped(getScrollX());
    }

    /** 横向拖动超过 touchSlop 时由列表接管事件 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // Once a horizontal drag starts, ancestors such as a vertical scroll view may
                    // no longer take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the rest of the gesture to onTouchEvent; mLastX still
                    // holds the down position, so the first scroll step includes the distance
                    // moved so far.
                    return true;
                }
                break;
        }
        // Taps and mostly vertical moves stay with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reached when no child consumed the down event, e.g. on padding or a non-clickable
            // item.
            mLastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left raises scrollX: going from x 300 to 280 scrolls by +20, showing
            // more items on the right.
            scrollToClamped(getScrollX() + (int) (mLastX - ev.getX()));
            mLastX = ev.getX();
        }
        // Consuming every event, including the down, keeps the gesture coming to this view.
        return true;
    }

    private void scrollToClamped(int x) {
        // The last child's right edge marks the end of the content, since children are laid out in
        // order.
        int contentRight = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        // Overflow beyond the visible width: content right 1010, padding 10 and width 720 give
        // 300; content narrower than the view gives 0, so no scrolling.
        int maxScroll = Math.max(0, contentRight + getPaddingRight() - getWidth());
        scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
    }
}
