// Stand-in for FlycoDialog's BaseBubblePopup: only the members this app calls.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A popup beside an anchor view: the content of onCreateBubbleView in a white bubble with rounded
 * corners and a triangle pointing at the anchor's centre. Gravity.BOTTOM puts it below the anchor
 * (triangle on top), any other gravity above it (triangle below). Sizes are in dp; the bubble
 * keeps the margins from the screen's left and right edges.
 */
public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends BaseDialog<T> {

    private static final int BUBBLE_COLOR = Color.WHITE;

    private View anchorView;
    private int gravity = Gravity.BOTTOM;
    private float triangleWidth = 16;
    private float triangleHeight = 8;
    private float cornerRadius = 5;
    private float marginLeft;
    private float marginRight;
    private Animation showAnim;
    private LinearLayout root;
    private View triangleView;

    public BaseBubblePopup(Context context) {
        super(context, true);
    }

    public abstract View onCreateBubbleView();

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T triangleWidth(float triangleWidth) {
        this.triangleWidth = triangleWidth;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T triangleHeight(float triangleHeight) {
        this.triangleHeight = triangleHeight;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T margin(float marginLeft, float marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        return (T) this;
    }

    /** The animation the content plays when the popup opens; null opens it at once. */
    @SuppressWarnings("unchecked")
    public T showAnim(Animation showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @Override
    public View onCreateView() {
        final boolean below = gravity == Gravity.BOTTOM;
        root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        triangleView = new View(mContext) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                Path path = new Path();
                path.moveTo(0, below ? getHeight() : 0);
                path.lineTo(getWidth(), below ? getHeight() : 0);
                path.lineTo(getWidth() / 2f, below ? 0 : getHeight());
                path.close();
                paint.setColor(BUBBLE_COLOR);
                canvas.drawPath(path, paint);
            }
        };
        View bubble = onCreateBubbleView();
        bubble.setBackgroundDrawable(CornerUtils.cornerDrawable(BUBBLE_COLOR, dp2px(cornerRadius)));
        root.addView(below ? triangleView : bubble);
        root.addView(below ? bubble : triangleView);
        triangleView.setLayoutParams(new LinearLayout.LayoutParams(dp2px(triangleWidth), dp2px(triangleHeight)));
        return root;
    }

    /** Places the bubble at the anchor each time the popup is shown. */
    @Override
    public void setUiBeforShow() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = root.getMeasuredWidth();
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        int anchorCenter = location[0] + (anchorView != null ? anchorView.getWidth() / 2 : screenWidth / 2);
        int x = Math.max(dp2px(marginLeft), Math.min(anchorCenter - width / 2, screenWidth - dp2px(marginRight) - width));
        ((LinearLayout.LayoutParams) triangleView.getLayoutParams()).leftMargin = anchorCenter - x - dp2px(triangleWidth) / 2;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = gravity == Gravity.BOTTOM
                ? location[1] + (anchorView != null ? anchorView.getHeight() : 0)
                : location[1] - root.getMeasuredHeight();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        if (showAnim != null) {
            root.startAnimation(showAnim);
        }
    }
}
