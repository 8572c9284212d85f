// Stand-in for MagicIndicator's IPagerIndicator (obfuscated name kept as the app imports it).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.view.View;

import java.util.List;

/**
 * An indicator view that marks the current tab among the navigator's title views.
 */
public interface c_2 {

    void setTitleViews(List<View> titleViews);

    /**
     * The pager is at page position, moved positionOffset (0 to 1) of the way to the next one.
     */
    void onPageScrolled(int position, float positionOffset);
}
