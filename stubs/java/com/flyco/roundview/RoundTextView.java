// Stand-in for Flyco RoundView's RoundTextView: only the members this app calls.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background has the rounded corners and stroke of its rv_* attributes.
 */
public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
