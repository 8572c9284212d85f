// Stand-in for MagicIndicator's ViewPagerHelper (obfuscated name kept as the app calls it): only
// the members this app calls.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class b_2 {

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
