/*
 * Stand-in for MobTools' pager view (com.mob.tools.gui.MobViewPager): shows one page of its adapter
 * (com.mob.tools.gui.ViewPagerAdapter) at a time, full size, and a sideways swipe turns to the next
 * or previous page. Pages are built once the pager has its size, so that an adapter can size a page
 * from it; the page view is handed back to the adapter to be bound again.
 */
package com.mob.tools.gui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MobViewPager extends FrameLayout {
	private final int touchSlop;
	private ViewPagerAdapter adapter;
	private int current;
	private View page;
	private float downX;

	public MobViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ViewPagerAdapter adapter) {
		this.adapter = adapter;
		adapter.pager = this;
		current = 0;
		showPage();
	}

	void showPage() {
		if (adapter == null || getWidth() == 0) {
			return;
		}
		removeAllViews();
		int count = adapter.getCount();
		if (count > 0) {
			current = Math.min(current, count - 1);
			page = adapter.getView(current, page, this);
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** Like a pager, it takes all the room it is offered, whatever the size of its pages. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getDefaultSize(0, heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			public void run() {
				showPage();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = event.getX() - downX;
			int target = dx < -touchSlop ? current + 1 : dx > touchSlop ? current - 1 : current;
			if (target != current && target >= 0 && target < adapter.getCount()) {
				current = target;
				showPage();
			}
		}
		return true;
	}
}
