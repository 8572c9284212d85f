/*
 * Drawn seek bar with a rounded track, a progress fill and a circular thumb as tall as the view;
 * each colour is 0 (transparent) until set. Progress stays within [0, max]. Touches map the x
 * position to a value and report it with fromUser true, while setProgress reports fromUser false.
 * A drag reports start on its first move and stop on up or cancel, so a plain tap changes progress
 * without either callback.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SrecSeekBar extends View implements SrecSeekable {
	private int max;
	private int progress;

	private int trackHeight;
	private int progressColor;
	private int trackColor;
	private int thumbColor;

	private OnSrecSeekBarChangeListener listener;
	/**
	 * Set on the first ACTION_MOVE of a gesture and cleared on UP or CANCEL.
	 */
	private boolean tracking;

	public SrecSeekBar(Context context) {
        super(context);
    }

	public SrecSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public SrecSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 更新进度，带“通知”功能 */
	private void updateProgress(int newProgress, boolean fromUser) {
	    // Both callers clamp and skip unchanged values first, so the listener only hears real
	    // changes.
	    progress = newProgress;
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
	}

	/**
	 * Rewrites the field itself into [1, actual] on every draw, so a height set larger than the
	 * view stays lowered.
	 */
	private void clampTrackHeight(int actual) {
        if (trackHeight <= 0) {
            trackHeight = 1;
        }
        if (trackHeight > actual) {
            trackHeight = actual;
        }
	}

	/**
	 * Same clamping and change check as setProgress, but reports fromUser true.
	 */
	private void seekFromTouch(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
        if (progress != this.progress) {
            updateProgress(progress, true);
            postInvalidate();
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Shrinking max clamps progress without calling the listener.
	 */
	public synchronized void setMax(int max) {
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

	public void setOnSeekBarChangeListener(
			OnSrecSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}

		if (progress != this.progress) {
	        updateProgress(progress, false);
			postInvalidate();
		}
	}

	/**
	 * Stored as given; onDraw brings it into [1, view height].
	 */
	public synchronized void setTrackHeight(int height) {
		trackHeight = height;
		postInvalidate();
	}

	public synchronized void setProgressColor(int color) {
		progressColor = color;
		postInvalidate();
	}

	public synchronized void setThumbColor(int color) {
		thumbColor = color;
		postInvalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth(), height = getHeight();
        clampTrackHeight(height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // draw track
        paint.setColor(trackColor);
        // The track is centred vertically, and a corner radius of half its height rounds its ends.
        float top = ((float) (height - trackHeight)) / 2.0f,
                bottom = top + trackHeight;
        RectF trackRect = new RectF(0, top, width, bottom);
        canvas.drawRoundRect(trackRect, trackHeight / 2.0f, trackHeight / 2.0f, paint);

        if (max > 0) {
            // draw progress
            paint.setColor(progressColor);
            // The fill width is the progress fraction of the full view width, so it can extend
            // under the thumb.
            float progressWidth = width * ((float) progress) / (float) max;
            RectF progressRect = new RectF(0, top, progressWidth, bottom);
            canvas.drawRoundRect(progressRect, trackHeight / 2.0f, trackHeight / 2.0f, paint);

            // draw thumb
            paint.setColor(thumbColor);
            // The thumb box runs from (width - height) * progress / max to that plus height,
            // keeping the circle inside the view at both ends. Width 400, height 40 and progress
            // 500 of 1000 give a box from 180 to 220.
            float imgWidth = height / 2.0f,
                    imgLeft = ((float) (width - height)) * ((float) progress) / ((float) max) + imgWidth,
                    imgTop = 0, imgRight = imgLeft + imgWidth, imgBottom = height;
            RectF imgRect = new RectF(imgLeft - imgWidth, imgTop, imgRight, imgBottom);
            canvas.drawArc(imgRect, 0, 360, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x = 100 on a 400-pixel-wide bar with max 1000 maps to 250; positions outside the
                // bar are clamped by seekFromTouch. Returning true on DOWN lets the view receive
                // the following move and up events.
                seekFromTouch((int) (event.getX() * max  / getWidth()));
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    tracking = true;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                }
                seekFromTouch((int) (event.getX() * max  / getWidth()));
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
        }

        // MOVE, UP and CANCEL also pass through View's own handling for the return value.
        return super.onTouchEvent(event);
    }

	@Override
    public synchronized void setBackgroundColor(int color) {
		trackColor = color;
		postInvalidate();
    }

}
