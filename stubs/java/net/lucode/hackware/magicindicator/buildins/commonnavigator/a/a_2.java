// Stand-in for MagicIndicator's CommonNavigatorAdapter (obfuscated name kept as the app imports
// it): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

/**
 * Gives a CommonNavigator its tabs: getCount title views, and the indicator drawn under them.
 */
public abstract class a_2 {

    public abstract int getCount();

    public abstract d getTitleView(Context context, int index);

    public abstract c_2 getIndicator(Context context);
}
