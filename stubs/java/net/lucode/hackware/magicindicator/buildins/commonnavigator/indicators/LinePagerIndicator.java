// Stand-in for MagicIndicator's LinePagerIndicator: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/**
 * A line along the bottom under the current tab that slides with the pages. In MODE_WRAP_CONTENT
 * the line is as wide as the title's text, in MODE_MATCH_EDGE as wide as the whole title view.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titleViews = Collections.emptyList();
    private int mode;
    private int[] colors = {Color.WHITE};
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * The line's colour on each page, in turn.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titleViews.size()) {
            return;
        }
        View from = titleViews.get(position);
        View to = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * positionOffset;
        float right = lineRight(from) + (lineRight(to) - lineRight(from)) * positionOffset;
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        // The line takes one fixed colour per page here, with no blending while scrolling, unlike
        // MagicIndicator's LinePagerIndicator, which blends the current and the next page's
        // colours by positionOffset.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float lineLeft(View title) {
        return title.getLeft() + (title.getWidth() - lineWidth(title)) / 2;
    }

    private float lineRight(View title) {
        return lineLeft(title) + lineWidth(title);
    }

    private float lineWidth(View title) {
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            return text.getPaint().measureText(text.getText().toString());
        }
        return title.getWidth();
    }
}
