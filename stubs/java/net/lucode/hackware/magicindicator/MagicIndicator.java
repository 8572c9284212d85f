// Stand-in for MagicIndicator: only the members this app calls.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab bar view: it shows its navigator and passes it the page moves of the ViewPager it is
 * bound to (see ViewPagerHelper.bind).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (navigator != null) {
                navigator.onPageScrolled(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (navigator != null) {
                navigator.onPageSelected(position);
            }
        }
    };

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
