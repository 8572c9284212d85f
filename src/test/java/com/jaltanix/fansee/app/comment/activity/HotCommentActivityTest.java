/*
 * Opens HotCommentActivity the way a user does, through HomeActivity's tv_comment, with a backend
 * started and stopped around the test. It then checks the first page request, the grid's pull mode
 * and the banner's size. It also checks where a tap on the banner and a tap on the grid lead. Each
 * started intent is reduced by opened() to its id, from and title extras, so both taps are
 * compared against the same detail screen in the same form.
 */
package com.jaltanix.fansee.app.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.gridview.PullToRefreshHeaderGridView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.testing.Backend;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** 点评 from Home's drawer: the banner and the grid of hot comments; a tap opens the content. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Called before any activity is built, so the screens built afterwards see it.
        Backend.introSeen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails unless the intent targets PhotoDetailActivity, then lists the id, from and title
     * extras in that order, so that one string comparison covers all three.
     */
    private static String opened(Intent intent) {
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Arrays.asList(intent.getStringExtra("photo_detail_id_key"), intent.getStringExtra("photo_detail_from_key"),
                intent.getStringExtra("photo_detail_title_key")).toString();
    }

    @Test
    public void showsBannerAndGridAndOpensTheTappedContent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HotCommentActivity screen = Backend.clickThrough(home, R.id.tv_comment, HotCommentActivity.class);
        View grid = screen.findViewById(R.id.pull_headergrid_view);
        // Waiting for the last item's text means the hot-comment answer has been bound to the grid
        // before the checks run.
        Backend.waitForText(grid, "潮玩小铺上新");

        assertTrue(Backend.shownTexts(grid).containsAll(Arrays.asList("街角咖啡新品", "纸页书店开张", "潮玩小铺上新")));
        // The first page is requested with pageIndex 0 and pageSize 15.
        assertEquals("[0, 15]", Arrays.asList(server.received("/hotComment").get("pageIndex"), server.received("/hotComment").get("pageSize")).toString());
        // PULL_FROM_START means only pull-down refresh is offered after this first page.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshHeaderGridView) grid).getMode());
        ConvenientBanner banner = (ConvenientBanner) screen.findViewById(R.id.convenientBanner);
        // The banner's pager holds two pages, fewer than the three grid items.
        assertEquals(2, banner.getViewPager().getAdapter().getCount());

        Backend.clickText(banner, "街角咖啡新品");
        // Both the banner tap and the grid tap send from extra 1, so the detail screen is opened
        // the same way from either place.
        assertEquals("[201, 1, 街角咖啡新品]", opened(shadowOf(screen).getNextStartedActivity()));
        // 潮玩小铺上新 is in the grid only, not in the banner
        Backend.clickText(grid, "潮玩小铺上新");
        assertEquals("[203, 1, 潮玩小铺上新]", opened(shadowOf(screen).getNextStartedActivity()));
    }
}
