/*
 * Drives the first launch end to end: the launcher intent builds HomeActivity, which finishes
 * itself and starts IntroductionActivity. The test pages the intro's ViewPager to its last slide
 * and taps the begin view, which must finish the intro and open Home with its map search fragment
 * visible. A second launch with the same intent then shows the seen-state was kept, because Home
 * stays open and starts nothing.
 */
package com.jaltanix.fansee.app.introduction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.home.fragment.FanMapSearchFragment;
import com.jaltanix.fansee.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run intro: the launcher shows it before Home until its last slide has been passed, then never again. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    @Test
    public void shownBeforeHomeUntilItsLastSlideStartsTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package's launcher intent, so Home is built the way the system starts it from
        // the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertTrue(first.isFinishing());
        Intent shown = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), shown.getComponent().getClassName());

        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, shown).setup().get();
        ViewPager slides = (ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        assertEquals(4, slides.getAdapter().getCount());
        // Four pages need three forward moves; starting at 1 runs the loop three times and lands
        // on index 3, the last slide.
        for (int i = 1; i < 4; i++) {
            slides.setCurrentItem(slides.getCurrentItem() + 1);
        }
        // Paging runs first so the begin view is tapped from the last slide, as a user would reach
        // it.
        Activity home = Backend.clickThrough(intro, R.id.tv_begin_app, HomeActivity.class);
        assertTrue(intro.isFinishing());

        assertFalse(home.isFinishing());
        assertTrue(((HomeActivity) home).findFragment(FanMapSearchFragment.class).isVisible());
        // A fresh Home built from the same intent checks that the seen-state survived; without it
        // this Home would finish and start the intro again.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
