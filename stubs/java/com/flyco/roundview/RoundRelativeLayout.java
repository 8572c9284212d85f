// Stand-in for Flyco RoundView's RoundRelativeLayout: only the members this app calls.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background has the rounded corners and stroke of its rv_* attributes.
 */
public class RoundRelativeLayout extends RelativeLayout {

    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
