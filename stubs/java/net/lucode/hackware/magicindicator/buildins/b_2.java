// Stand-in for MagicIndicator's UIUtil (obfuscated name kept as the app imports it): only the
// members this app calls.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class b_2 {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
