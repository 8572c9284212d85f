// Stand-in for TagCloudView: only the members this app calls.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Spreads its adapter's tags evenly over a sphere and shows them from the front: tags on the far
 * side are smaller and fainter. Dragging turns the sphere; tapping a tag calls the listener.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private TagsAdapter adapter;
    private OnTagClickListener onTagClickListener;
    /** x, y and z of each tag on the unit sphere. */
    private float[][] points = new float[0][];
    private float lastX;
    private float lastY;
    private boolean dragging;

    /**
     * The attributes are only passed on to ViewGroup; the library's view also reads its own XML
     * settings, such as radius and colours, from them.
     */
    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        adapter.tagCloudView = this;
        resetTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    void resetTags() {
        removeAllViews();
        int count = adapter.getCount();
        int maxPopularity = 1;
        for (int i = 0; i < count; i++) {
            maxPopularity = Math.max(maxPopularity, adapter.getPopularity(i));
        }
        points = new float[count][];
        for (int i = 0; i < count; i++) {
            // a spiral from pole to pole, turning by the golden angle, spaces the points evenly
            float y = count == 1 ? 0 : 1 - 2f * i / (count - 1);
            float ring = (float) Math.sqrt(1 - y * y);
            double angle = i * 2.39996;
            points[i] = new float[]{(float) (ring * Math.cos(angle)), y, (float) (ring * Math.sin(angle))};
            final int position = i;
            View tag = adapter.getView(getContext(), i, this);
            int grey = 160 - 120 * adapter.getPopularity(i) / maxPopularity;
            adapter.onThemeColorChanged(tag, Color.rgb(grey, grey, grey));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onItemClick(TagCloudView.this, v, position);
                    }
                }
            });
            addView(tag);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            float radius = Math.min(centerX - tag.getMeasuredWidth() / 2f, centerY - tag.getMeasuredHeight() / 2f);
            int x = (int) (centerX + points[i][0] * radius - tag.getMeasuredWidth() / 2f);
            int y = (int) (centerY + points[i][1] * radius - tag.getMeasuredHeight() / 2f);
            tag.layout(x, y, x + tag.getMeasuredWidth(), y + tag.getMeasuredHeight());
            // z runs from -1 at the back to 1 at the front
            float depth = (points[i][2] + 2) / 3;
            tag.setScaleX(depth);
            tag.setScaleY(depth);
            tag.setAlpha(depth);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            dragging = Math.abs(event.getX() - lastX) > slop || Math.abs(event.getY() - lastY) > slop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float size = Math.max(1, Math.min(getWidth(), getHeight()));
            rotate((event.getX() - lastX) * 3 / size, (event.getY() - lastY) * 3 / size);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    /**
     * Turns the sphere about the vertical axis by yaw and about the horizontal axis by pitch
     * (radians): the tags follow the finger.
     */
    private void rotate(float yaw, float pitch) {
        double cosYaw = Math.cos(yaw), sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch), sinPitch = Math.sin(pitch);
        for (float[] p : points) {
            double x = p[0] * cosYaw + p[2] * sinYaw;
            double z = -p[0] * sinYaw + p[2] * cosYaw;
            double y = p[1] * cosPitch + z * sinPitch;
            p[0] = (float) x;
            p[2] = (float) (-p[1] * sinPitch + z * cosPitch);
            p[1] = (float) y;
        }
        requestLayout();
    }
}
