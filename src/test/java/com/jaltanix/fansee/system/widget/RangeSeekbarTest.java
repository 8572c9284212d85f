/*
 * Lays out a RangeSeekbar 340 pixels wide with four marks and feeds it raw touch events, recording
 * each cursor change the listener reports as text. The final list shows that a tap moves the right
 * cursor to the nearest mark. It also shows that a drag of the left cursor moves mark by mark but
 * stops before the right one.
 */
package com.jaltanix.fansee.system.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.jaltanix.fansee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekbarTest {

    private final List<String> changes = new ArrayList<String>();

    @Test
    public void cursorsSnapToTheNearestMarkAndNeverCross() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // four marks: Home, Work, Other, Custom; the right cursor starts on mark 1
        RangeSeekbar seekbar = new RangeSeekbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.markTextArray, "@android:array/emailAddressTypes")
                .addAttribute(R.attr.rightCursorIndex, "1")
                .build());
        seekbar.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        seekbar.layout(0, 0, 340, seekbar.getMeasuredHeight());
        seekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int location, String textMark) {
                changes.add("left " + location + " " + textMark);
            }

            @Override
            public void onRightCursorChanged(int location, String textMark) {
                changes.add("right " + location + " " + textMark);
            }
        });
        // Marks are spread evenly between points 10 dp in from each edge: at density 1, mark 0 is
        // at 10 and step is (340 - 20) / 3 = 106.7, so mark 3 is at 330.
        float step = (340 - 2 * 10 * activity.getResources().getDisplayMetrics().density) / 3;
        float mark0 = 10 * activity.getResources().getDisplayMetrics().density;

        // a tap just short of mark 3 takes the right cursor there
        touch(seekbar, MotionEvent.ACTION_DOWN, mark0 + 3 * step - step / 3);
        touch(seekbar, MotionEvent.ACTION_UP, mark0 + 3 * step - step / 3);
        // the left cursor dragged past the right one stops one mark before it
        touch(seekbar, MotionEvent.ACTION_DOWN, mark0);
        touch(seekbar, MotionEvent.ACTION_MOVE, mark0 + step);
        // Only changes are reported: the move to mark 3 gives one entry, left 2, and the up event
        // at the same place adds nothing.
        touch(seekbar, MotionEvent.ACTION_MOVE, mark0 + 3 * step);
        touch(seekbar, MotionEvent.ACTION_UP, mark0 + 3 * step);

        assertEquals("[right 3 Custom, left 1 Work, left 2 Other]", changes.toString());
    }

    private static void touch(View view, int action, float x) {
        // The events carry x only; y is fixed at 10 and both times at 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }
}
