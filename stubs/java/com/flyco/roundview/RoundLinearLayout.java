// Stand-in for Flyco RoundView's RoundLinearLayout: only the members this app calls.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose background has the rounded corners and stroke of its rv_* attributes.
 */
public class RoundLinearLayout extends LinearLayout {

    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
