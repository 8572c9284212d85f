// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A tab title whose colour blends between the normal and the selected colour as the pages move.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float fraction) {
        setTextColor((Integer) evaluator.evaluate(fraction, normalColor, selectedColor));
    }

    @Override
    public void onLeave(float fraction) {
        setTextColor((Integer) evaluator.evaluate(fraction, selectedColor, normalColor));
    }
}
