/*
 * Robolectric tests of two widgets in a plain activity: ClearEditText must show a right-hand clear
 * icon once it holds text, and must empty itself and drop the icon when tapped inside that icon;
 * HorizontalListView must lay adapter items side by side in one row and pick up items added to the
 * adapter after it was set.
 */
package com.u14d.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void clearIconShowsWithTextAndClearsWhenTapped() {
        ClearEditText edit = new ClearEditText(activity, null);
        activity.setContentView(edit);
        edit.requestFocus();
        edit.setText("13800138000");
        assertNotNull(edit.getCompoundDrawables()[2]);

        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 300, 60);
        // x is 300 - paddingRight - 2, just left of the right padding where TextView draws the
        // right compound drawable; y 30 is mid-height of the 60 px view.
        float x = 300 - edit.getPaddingRight() - 2;
        // Only an up event is sent, so clearing must happen on ACTION_UP without a preceding down.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));

        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void horizontalListLaysItemsOutInARowAndFollowsTheAdapter() {
        HorizontalListView list = new HorizontalListView(activity, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("甲", "乙", "丙")));
        list.setAdapter(adapter);
        // Added after setAdapter, so a fourth child shows the list reacts to the adapter's change
        // notice.
        adapter.add("丁");
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());

        assertEquals(4, list.getChildCount());
        for (int i = 1; i < 4; i++) {
            // Each child starts at the previous one's right edge and shares its top: one row with
            // no gaps.
            assertEquals(list.getChildAt(i - 1).getRight(), list.getChildAt(i).getLeft());
            assertEquals(list.getChildAt(0).getTop(), list.getChildAt(i).getTop());
        }
        // A non-zero width keeps the edge checks from passing with empty children.
        assertTrue(list.getChildAt(0).getWidth() > 0);
    }
}
