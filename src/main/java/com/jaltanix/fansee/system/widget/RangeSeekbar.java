/*
 * Draws a track with evenly spaced text marks and two cursors that a touch drags from mark to
 * mark. The constructor reads the marks and the starting indices from XML attributes and clamps
 * them. markX maps an index to its x position and is shared by onDraw, nearestIndex and the touch
 * handling. onTouchEvent picks a cursor on ACTION_DOWN. moveCursor then snaps that cursor to the
 * nearest allowed mark and keeps leftIndex below rightIndex.
 */
package com.jaltanix.fansee.system.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltanix.fansee.R;

/**
 * 带左右两个游标的刻度条: 刻度文字来自 markTextArray, 游标只停在刻度上, 左游标总在右游标左边;
 * 游标移到新刻度时通知 OnCursorChangeListener(刻度序号与文字)
 */
public class RangeSeekbar extends View {

    private static final int LINE_COLOR = 0xFFCCCCCC;
    private static final int RANGE_COLOR = 0xFFFF8A00;
    private static final int TEXT_COLOR = 0xFF666666;

    private final CharSequence[] marks;
    private int leftIndex;
    private int rightIndex;
    private boolean movingLeft;
    private OnCursorChangeListener onCursorChangeListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cursorRadius;
    private final float lineWidth;

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int location, String textMark);

        void onRightCursorChanged(int location, String textMark);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
        CharSequence[] texts = a.getTextArray(R.styleable.RangeSeekbar_markTextArray);
        marks = texts != null ? texts : new CharSequence[0];
        int last = Math.max(0, marks.length - 1);
        // Example with five marks: last is 4, so the left index is clamped to 0–3 and the right
        // index to leftIndex + 1 through 4. Attributes of 4 and 2 become 3 and 4. With fewer than
        // two marks both indices end up 0.
        leftIndex = Math.max(0, Math.min(a.getInt(R.styleable.RangeSeekbar_leftCursorIndex, 0), last - 1));
        rightIndex = Math.min(Math.max(leftIndex + 1, a.getInt(R.styleable.RangeSeekbar_rightCursorIndex, last)), last);
        a.recycle();

        float density = getResources().getDisplayMetrics().density;
        cursorRadius = 10 * density;
        lineWidth = 3 * density;
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.onCursorChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the cursor circles plus one line of mark text: at density 2 that is 3 ×
        // 20 + 24 = 84 px plus the vertical padding.
        int height = (int) (cursorRadius * 3 + textPaint.getTextSize()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** 第 index 个刻度的横坐标 */
    private float markX(int index) {
        float start = getPaddingLeft() + cursorRadius;
        float end = getWidth() - getPaddingRight() - cursorRadius;
        // The marks are inset by the cursor radius so the end circles are not clipped. Width 400,
        // no padding, radius 20 and five marks put index 2 at 20 + 360 × 2 / 4 = 200. With fewer
        // than two marks the formula would divide by zero, so all marks sit at start.
        return marks.length < 2 ? start : start + (end - start) * index / (marks.length - 1);
    }

    private int nearestIndex(float x) {
        int nearest = 0;
        for (int i = 1; i < marks.length; i++) {
            // The strict comparison keeps the lower index on a tie.
            if (Math.abs(markX(i) - x) < Math.abs(markX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go to other views when there is nothing to drag or the
        // view is disabled.
        if (marks.length < 2 || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            // The pressed point moves the chosen cursor at once. The parent is told not to
            // intercept, so a scrolling container does not take over the drag.
            case MotionEvent.ACTION_DOWN:
                // 按下时移动离得近的游标, 一样近时移动右游标
                movingLeft = Math.abs(x - markX(leftIndex)) < Math.abs(x - markX(rightIndex));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveCursor(nearestIndex(x));
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveCursor(nearestIndex(x));
                return true;
            default:
                return true;
        }
    }

    private void moveCursor(int index) {
        if (movingLeft) {
            // A left cursor dragged onto or past the right one stops one mark before it: with the
            // right cursor at 3, a target of 4 gives 2. Repeated move events on the same mark fire
            // no callback.
            index = Math.min(index, rightIndex - 1);
            if (index != leftIndex) {
                leftIndex = index;
                invalidate();
                if (onCursorChangeListener != null) {
                    onCursorChangeListener.onLeftCursorChanged(index, marks[index].toString());
                }
            }
        } else {
            // The mirror rule: the right cursor stays at least one mark after the left one.
            index = Math.max(index, leftIndex + 1);
            if (index != rightIndex) {
                rightIndex = index;
                invalidate();
                if (onCursorChangeListener != null) {
                    onCursorChangeListener.onRightCursorChanged(index, marks[index].toString());
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (marks.length == 0) {
            return;
        }
        float lineY = getPaddingTop() + cursorRadius * 1.5f;
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(LINE_COLOR);
        canvas.drawLine(markX(0), lineY, markX(marks.length - 1), lineY, linePaint);
        // linePaint keeps this colour for the circles drawn below, so the cursors take the range
        // colour.
        linePaint.setColor(RANGE_COLOR);
        canvas.drawLine(markX(leftIndex), lineY, markX(rightIndex), lineY, linePaint);
        for (int i = 0; i < marks.length; i++) {
            // The baseline ends up at paddingTop + 3 × radius + text size, the bottom of the
            // height requested in onMeasure.
            canvas.drawText(marks[i].toString(), markX(i), lineY + cursorRadius * 1.5f + textPaint.getTextSize(), textPaint);
        }
        canvas.drawCircle(markX(leftIndex), lineY, cursorRadius, linePaint);
        canvas.drawCircle(markX(rightIndex), lineY, cursorRadius, linePaint);
    }
}
