/*
 * Circular progress view painted into a cached offscreen ARGB bitmap, which is then copied to the
 * screen canvas. drawRing draws a white disc and clears its interior to leave a one-pixel white
 * outline. It then paints a blue pie wedge clockwise from 12 o'clock for progress/max and covers
 * the centre with a white disc, so only a band of the wedge strokeWidth wide shows. The
 * synchronized setters clamp their input and request a redraw only when the value changes.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class SrecCircleProgressBar extends View {
    private int max;
    private int progress;
    private int strokeWidth;
    private Bitmap buffer;

	public SrecCircleProgressBar(Context context) {
        super(context);
    }

	public SrecCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public SrecCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void drawRing(int width, int height, Canvas c) {
        // first layer
        Paint painter = new Paint();
        painter.setAntiAlias(true);
        painter.setColor(0xffffffff);
        c.drawArc(new RectF(0, 0, width, height), 0, 360, true, painter);

        // second layer
        Xfermode last = painter.getXfermode();
        // SRC_OUT with a fully transparent source leaves alpha 0 wherever it draws, erasing the
        // white disc inside a one-pixel border.
        painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        painter.setColor(0x00000000);
        c.drawArc(new RectF(1, 1, width - 1, height - 1), 0, 360, true, painter);

        // third layer
        painter.setXfermode(last);
        // Progress 25 of max 100 gives 90 degrees, sweeping from 270 (top) to 3 o'clock. A max of
        // 0 draws no wedge.
        int angle = max > 0 ? progress * 360 / max : 0;
        painter.setColor(0xFF047CFF);
        c.drawArc(new RectF(0, 0, width, height), 270, angle, true, painter);

        painter.setColor(0xffffffff);
        // A zero stroke is widened to 1 and anything above half the shorter side is capped there,
        // so the centre disc's rectangle never inverts.
        int sw = strokeWidth,
                limit = (width < height? width : height) / 2;
        if (sw == 0) {
            sw = 1;
        }
        if (sw > limit) {
            sw = limit;
        }
        c.drawArc(new RectF(sw, sw, width - sw, height - sw), 0, 360, true, painter);
    }

	public synchronized void setMax(int max) {
		// A negative max becomes 0; lowering max also pulls progress down to it.
		if (max < 0) {
			max = 0;
		}

        if (max != this.max) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            postInvalidate();
        }
    }

	public synchronized void setProgress(int progress) {
		// Clamped to [0, max], so while max is 0 the value stays 0; set max first.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}

        if (progress != this.progress) {
            this.progress = progress;
			postInvalidate();
		}
    }

	public synchronized void setStrokeWidth(int strokeWidth) {
		// Non-positive widths are stored as 0, which drawRing draws as 1.
		if (strokeWidth <= 0) {
			strokeWidth = 0;
		}

        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth(),
                height = getHeight();

        // Reallocated only when the view size changes; otherwise the same bitmap is redrawn each
        // frame.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas bufferCanvas = new Canvas(buffer);
        drawRing(width, height, bufferCanvas);
        canvas.drawBitmap(buffer, 0, 0, new Paint());
    }

}
