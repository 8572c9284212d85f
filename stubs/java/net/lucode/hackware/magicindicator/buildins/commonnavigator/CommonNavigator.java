// Stand-in for MagicIndicator's CommonNavigator: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles that scrolls sideways, with the adapter's indicator drawn over it. The
 * current page's title is selected and scrolled into the middle.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final List<View> titleViews = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        scrollView.removeAllViews();
        titleViews.clear();
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titles = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titleViews.add(title);
        }
        content.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(getContext());
        indicator.setTitleViews(titleViews);
        content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        onPageSelected(Math.min(selected, Math.max(0, titleViews.size() - 1)));
    }

    /**
     * Dragging a page moves the indicator and titles but does not scroll the title row, which
     * moves only in onPageSelected; the library's CommonNavigator by default also scrolls the row
     * along with the drag.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (indicator == null || position >= titleViews.size()) {
            return;
        }
        indicator.onPageScrolled(position, positionOffset);
        if (positionOffset > 0 && position + 1 < titleViews.size()) {
            ((IPagerTitleView) titleViews.get(position)).onLeave(positionOffset);
            ((IPagerTitleView) titleViews.get(position + 1)).onEnter(positionOffset);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == position) {
                ((IPagerTitleView) titleViews.get(i)).onSelected();
            } else {
                ((IPagerTitleView) titleViews.get(i)).onDeselected();
            }
        }
        if (indicator != null && position < titleViews.size()) {
            indicator.onPageScrolled(position, 0);
            View title = titleViews.get(position);
            scrollView.smoothScrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }
}
