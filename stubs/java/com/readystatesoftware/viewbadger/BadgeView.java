// Stand-in for android-viewbadger's BadgeView: only the members this app calls.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge with white text over a corner of its target view. The target is put into a
 * frame in its place, with the badge above it; a new badge for the same target replaces the old
 * one. The badge starts hidden: show() and hide() switch it.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_RIGHT = 2;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dp2px(5);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp2px(100));
        setBackgroundDrawable(background);
        setVisibility(GONE);
        attachTo(target);
    }

    /**
     * The corner of the target the badge sits in; POSITION_TOP_RIGHT, or else the top left.
     */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        applyLayout();
    }

    /**
     * The badge's distance in dp from the target's side and top.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = dp2px(horizontal);
        verticalMargin = dp2px(vertical);
        applyLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void attachTo(View target) {
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeFrame) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof BadgeView) {
                    parent.removeViewAt(i);
                }
            }
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            BadgeFrame frame = new BadgeFrame(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
            parent = frame;
        }
        parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        applyLayout();
    }

    private void applyLayout() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.TOP | (badgePosition == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
        setLayoutParams(params);
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The frame that holds a target and its badge. */
    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
