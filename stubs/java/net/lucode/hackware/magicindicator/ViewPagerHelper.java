// Stand-in for MagicIndicator's ViewPagerHelper: only the members this app calls.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /**
     * Makes the indicator follow the pager's pages from now on, starting at its current page.
     * Binding the same pair again changes nothing.
     */
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.removeOnPageChangeListener(magicIndicator.pageListener);
        viewPager.addOnPageChangeListener(magicIndicator.pageListener);
        magicIndicator.pageListener.onPageSelected(viewPager.getCurrentItem());
    }
}
