// Stand-in for AVLoadingIndicatorView: only the members this app calls.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltanix.fansee.R;

/**
 * A loading indicator: three dots in the indicatorColor attribute's colour that grow and shrink
 * one after the other while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only indicatorColor is read here, and the view always draws three pulsing dots; the
        // library's AVLoadingIndicatorView also reads an indicatorName attribute to pick one of
        // many indicator styles.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        paint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.GRAY));
        a.recycle();
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float maxRadius = Math.min(step, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            float grow = (float) Math.abs(Math.sin(Math.PI * (phase - i / 3f)));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, maxRadius * (0.4f + 0.6f * grow), paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /** The dots move only while the view can be seen. */
    private void updateAnimation() {
        if (animator == null) {
            return; // called by the View constructor, before the fields are set
        }
        if (isShown() && getWindowToken() != null) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
