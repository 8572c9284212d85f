/*
 * Tests Home's gallery tab against a local BackendServer: switching to it, the per-type pages of
 * its view pager, pull-to-refresh, opening a photo, going back to the map, surviving recreation,
 * and a failed load of a second page. page finds the gallery fragment by its class-name tag, then
 * the pager's page by the tag FragmentPagerAdapter gives it, android:switcher:<pager
 * id>:<position>. items counts only photo rows. Pages and titles follow the indicator tab that was
 * clicked last, so the steps depend on their order.
 */
package com.jaltanix.fansee.app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.testing.Backend;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Home's bottom tabs: the gallery of the photo types, one list per type, and back to the map. */
@RunWith(RobolectricTestRunner.class)
public class FanGalleryFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.introSeen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_text_title)).getText().toString();
    }

    /** The list on the gallery's page of the tab. */
    private static PullToRefreshListView page(HomeActivity home, int tab) {
        FanGalleryFragment gallery = (FanGalleryFragment) home.getSupportFragmentManager().findFragmentByTag(FanGalleryFragment.class.getName());
        return (PullToRefreshListView) gallery.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.pull_list_view);
    }

    /** How many photos the list holds. */
    private static int items(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // The inner ListView's adapter includes header and footer views, so they are subtracted.
        // For example, 6 rows with one header and one footer are 4 photos.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void galleryTabListsThePhotosOfEachTypeAndOpensOne() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_nav_gallery).performClick();
        // The tab loads asynchronously; waiting for a known photo name means the first page has
        // arrived.
        Backend.waitForText(home.findViewById(R.id.flFragment), "深海奇遇");
        assertEquals("All", title(home));
        assertEquals(4, items(page(home, 0)));
        assertTrue(Backend.shownTexts(home.findViewById(R.id.flFragment)).containsAll(Arrays.asList("All", "海报", "街拍")));
        // The first request asks for type id 0, the All page, at page index 0 with 15 per page.
        assertEquals("[0, 0, 15]", Arrays.asList(server.received("/funnyShopDetail").get("id"),
                server.received("/funnyShopDetail").get("pageIndex"), server.received("/funnyShopDetail").get("pageSize")).toString());

        // Tapping the 海报 label moves the pager to position 1. Its list holds the two photos of
        // that type, and the title follows the tab.
        Backend.clickText(home.findViewById(R.id.magic_indicator), "海报");
        Backend.waitForText(page(home, 1), "深海奇遇");
        assertEquals("海报", title(home));
        assertTrue(Backend.shownTexts(page(home, 1)).contains("星际旅人"));
        assertEquals(2, items(page(home, 1)));
        // one page only: pull down to refresh, no pulling up for more
        final PullToRefreshListView list = page(home, 1);
        // Two photos is fewer than the page size of 15, so the list offers only pulling from the
        // start. In the second test a full page of 15 gives Mode.BOTH.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // A 400-pixel drag from the top starts a refresh. The wait ends when the refresh stops,
        // and the same two photos are shown again.
        Backend.drag(list, 10, 400);
        assertTrue(list.isRefreshing());
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
        assertEquals(2, items(list));

        Backend.clickText(list, "深海奇遇");
        // Tapping a photo starts PhotoDetailActivity with the photo's id, 0 and its name as
        // extras.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("[102, 0, 深海奇遇]", Arrays.asList(detail.getStringExtra("photo_detail_id_key"),
                detail.getStringExtra("photo_detail_from_key"), detail.getStringExtra("photo_detail_title_key")).toString());

        // Back on the map tab, the title is the map's again and the map view shows.
        home.findViewById(R.id.rb_nav_map).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("寻宝", title(home));
        assertTrue(home.findViewById(R.id.mMapview).isShown());

        // recreated, Home finds the fragments it loaded
        controller.recreate();
        HomeActivity again = controller.get();
        again.findViewById(R.id.rb_nav_gallery).performClick();
        Backend.waitForText(again.findViewById(R.id.flFragment), "深海奇遇");
        assertFalse(again.findViewById(R.id.mMapview).isShown());
    }

    @Test
    public void aFailedPullUpKeepsThePhotosShown() throws Exception {
        // Adds twelve photos of type 2 to the store. With the four already under All, that makes 4
        // + 12 = 16: a full first page of 15 and one photo left for a second page.
        JSONArray gallery = server.getStore().data.getJSONObject("photos").getJSONArray("gallery");
        for (int i = 0; i < 12; i++) {
            gallery.add(JSON.parseObject("{id: '" + (110 + i) + "', typeId: '2', name: '街景" + i + "', date: '2017-03-01', nickname: '街角', image: 'p103.jpg', avatar: 'u102.jpg'}"));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_nav_gallery).performClick();
        Backend.waitForText(home.findViewById(R.id.flFragment), "深海奇遇");
        final PullToRefreshListView list = page(home, 0);
        assertEquals(15, items(list));
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        // the user pulls up for the second of two pages while the server cannot be reached
        server.stop();
        Backend.pullUp(list);
        assertTrue(list.isRefreshing());
        Backend.runMainLooperUntilAnswered();
        assertFalse(list.isRefreshing());
        assertEquals(15, items(list));
    }
}
