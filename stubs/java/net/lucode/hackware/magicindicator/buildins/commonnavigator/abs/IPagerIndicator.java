// Stand-in for MagicIndicator's IPagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * An indicator view that marks the current tab among the navigator's title views.
 */
public interface IPagerIndicator {

    void setTitleViews(List<View> titleViews);

    /**
     * The pager is at page position, moved positionOffset (0 to 1) of the way to the next one.
     */
    void onPageScrolled(int position, float positionOffset);
}
