/*
 * Sets a list's layout height to the measured sum of all its rows, dividers and vertical padding,
 * so the list can sit fully expanded inside a scrolling parent.
 */
package com.jaltanix.fansee.system.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让放在 ScrollView 中的列表(如 ExpandableListView)显示全部条目
 */
public class ListViewHelper {

    /**
     * 按当前全部条目(ExpandableListView 为展开后的组与子项)的高度与分隔线设置列表高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 50 px, 2 px dividers and 10 px top and bottom padding give 150 +
        // 2 × 2 + 20 = 174; an empty adapter adds no divider.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
