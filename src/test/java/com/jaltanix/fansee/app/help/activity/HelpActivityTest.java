/*
 * Drives the help screen the way a user reaches it: from a set-up SettingActivity through its help
 * row, then with swipe gestures on the helper image. waitUntilShows reads the raw bytes of the
 * expected GIF resource and runs the main looper until the view holds a GifDrawable with exactly
 * those bytes, so each swipe is checked only after Glide's background load has landed. swipe sends
 * a down and up pair at a fixed height. The order of steps matters: each check depends on the
 * position the earlier swipes left.
 */
package com.jaltanix.fansee.app.help.activity;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.testing.Backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, opened from the settings: its instruction GIFs stepped through by swiping. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /** Runs the looper until the helper view shows the GIF of the resource (Glide loads it in the background). */
    private static void waitUntilShows(final ImageView view, int gifId) throws Exception {
        // Copies the resource byte by byte until read returns -1. Comparing the bytes rather than
        // drawable identity lets any GifDrawable decoded from the same resource match.
        InputStream in = view.getResources().openRawResource(gifId);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            gif.write(b);
        }
        final byte[] expected = gif.toByteArray();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = view.getDrawable();
                // The instanceof check guards the cast, since until the load finishes the view may
                // hold another drawable or none.
                return shown instanceof GifDrawable && Arrays.equals(expected, ((GifDrawable) shown).getData());
            }
        });
    }

    /**
     * Sends ACTION_DOWN at fromX, then ACTION_UP at toX 100 ms later by event time, both at y 200
     * and with no ACTION_MOVE between. A fromX greater than toX is a leftward swipe.
     */
    private static void swipe(ImageView view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipesStepThroughTheInstructions() throws Exception {
        // Opening help through the settings row tests the click path as well as the screen.
        HelpActivity activity = Backend.clickThrough(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_help, HelpActivity.class);
        ImageView helper = (ImageView) activity.findViewById(R.id.iv_helper);
        waitUntilShows(helper, R.drawable.help_instruction_a);

        // One leftward swipe, 300 to 50, steps from the first instruction to the second.
        swipe(helper, 300, 50);
        waitUntilShows(helper, R.drawable.help_instruction_b);
        // From b, three more leftward swipes would pass d. The test expects d to stay shown, so
        // stepping stops at the last instruction rather than wrapping round.
        for (int i = 0; i < 3; i++) {
            swipe(helper, 300, 50);
        }
        waitUntilShows(helper, R.drawable.help_instruction_d);
        // A rightward swipe, 50 to 300, steps back one, from d to c.
        swipe(helper, 50, 300);
        waitUntilShows(helper, R.drawable.help_instruction_c);
    }
}
