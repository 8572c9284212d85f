// Stand-in for Flyco RoundView's RoundViewDelegate: only the members this app calls.
package com.flyco.roundview;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltanix.fansee.R;

/**
 * Draws a round view's background: a fill colour with rounded corners and an optional stroke,
 * taken from the rv_* attributes of its layout and changed by the setter.
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RoundView);
        background.setColor(a.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT));
        background.setCornerRadius(a.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0));
        background.setStroke(a.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0),
                a.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT));
        a.recycle();
        view.setBackgroundDrawable(background);
    }

    public void setBackgroundColor(int backgroundColor) {
        background.setColor(backgroundColor);
        view.invalidate();
    }
}
