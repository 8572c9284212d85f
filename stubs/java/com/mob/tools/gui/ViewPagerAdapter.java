/*
 * Stand-in for MobTools' pager adapter (com.mob.tools.gui.ViewPagerAdapter): gives MobViewPager its
 * page count and page views; invalidate has the pager show its pages anew.
 */
package com.mob.tools.gui;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
	MobViewPager pager;

	public abstract int getCount();

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void invalidate() {
		if (pager != null) {
			pager.showPage();
		}
	}
}
