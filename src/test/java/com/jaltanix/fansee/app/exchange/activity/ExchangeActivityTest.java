/*
 * Builds ExchangeActivity directly and checks, through the texts actually shown, four things: the
 * first tab loads its gifts, a tab tap moves the ViewPager and loads that tab's gifts, a gift
 * opens ProductActivity with its id and code flag, and a failed further page leaves the list
 * alone. shownTexts and tapText walk the view tree and are package-visible, so ProductActivityTest
 * reuses them on dialogs. gifts and waitForGifts tell the tabs' grids apart only by how many gifts
 * each one shows. The second test grows the store past one page, stops the server and drags the
 * grid up.
 */
package com.jaltanix.fansee.app.exchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.testing.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The mall (兑换), opened as the home drawer opens it: its tabs, each tab's gifts, and a gift's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts shown in the view and below it. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        // Views that are not shown or have empty text add nothing, but their children are still
        // walked.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The ViewGroup check is part of the loop condition, so a plain view ends the walk.
        // Parents come before children, which fixes the order the assertions spell out.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Taps the view shown below root that shows the text (or holds the view that shows it). */
    static void tapText(View root, String text) {
        // getTouchables lists the clickable views below root. The first shown one whose subtree
        // shows the text is clicked, so a row holding the text is tapped even when the text view
        // itself is not clickable.
        for (View view : root.getTouchables()) {
            if (view.isShown() && shownTexts(view).contains(text)) {
                view.performClick();
                // Idling runs what the click posted before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing text fails the test instead of silently doing nothing.
        throw new AssertionError("no " + text + " to tap");
    }

    /** The shown grid below the view that holds that many gifts, or null. */
    private static GridView gifts(View view, int count) {
        // Counts the children the GridView has laid out, not the adapter's items. The first match
        // in depth-first order is returned.
        if (view instanceof GridView && view.isShown() && ((GridView) view).getChildCount() == count) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = gifts(((ViewGroup) view).getChildAt(i), count);
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** Runs the main looper until a tab's grid shows that many gifts; returns the grid. */
    private static GridView waitForGifts(final View page, final int count) throws Exception {
        // The callable only reports whether a match exists, so the grid is searched again once the
        // loop has stopped.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gifts(page, count) != null;
            }
        });
        return gifts(page, count);
    }

    @Test
    public void tabsListTheirGiftsAndAGiftOpensItsDetail() throws Exception {
        ExchangeActivity mall = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        View page = mall.findViewById(R.id.fl_content);
        // The first tab shows three gifts, and its adapter also holds three, so nothing is loaded
        // without being laid out.
        assertEquals(3, waitForGifts(page, 3).getAdapter().getCount());
        // Tab titles come first, then each gift's texts in grid order, because shownTexts walks
        // the tree depth-first.
        assertEquals("[实物, 卡券, 帆布包, 300金币, 保温杯, 200金币, 现金, 蓝牙音箱, 现金]", shownTexts(page).toString());
        // The first tab is requested as titleId 1, page 0, 15 per page.
        assertEquals("1", server.received("/newgift").get("titleId"));
        assertEquals("0", server.received("/newgift").get("pageIndex"));
        assertEquals("15", server.received("/newgift").get("pageSize"));

        // Tapping the 卡券 title moves the pager to item 1, whose grid then shows two gifts.
        tapText(page, "卡券");
        GridView codes = waitForGifts(page, 2);
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.view_pager)).getCurrentItem());
        // Only the codes grid is walked here, so the tab titles are absent from this list.
        assertEquals("[咖啡券, 兑换码, 电影票, 500金币]", shownTexts(codes).toString());
        tapText(codes, "咖啡券");
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals("g201", detail.getStringExtra("product_id_key"));
        // A default of -1 would show that the extra is missing; code gifts carry 1.
        assertEquals(1, detail.getIntExtra("ISCODE_KEY", -1));
        // The same intent goes to ProductActivityTest.open, which waits until the detail shows the
        // gift.
        ProductActivity product = ProductActivityTest.open(detail);
        assertEquals("[咖啡券, 街角咖啡, 请输入兑换码兑换, 凭兑换码领取一杯咖啡, 马上兑换]",
                shownTexts(product.findViewById(android.R.id.content)).toString());
    }

    @Test
    public void aFurtherPageThatFailsKeepsTheGiftsShown() throws Exception {
        JSONArray content = server.getStore().data.getJSONObject("gifts").getJSONArray("content");
        // Thirteen copies of the first gift, each with its own id, are added so the first tab runs
        // past one page. The wait below expects exactly 15 gifts, the page size.
        for (int i = 0; i < 13; i++) {
            JSONObject gift = new JSONObject(content.getJSONObject(0));
            gift.put("id", "g3" + i);
            content.add(gift);
        }
        ExchangeActivity mall = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        final PullToRefreshGridView pull = (PullToRefreshGridView) mall.findViewById(R.id.pull_grid_view);
        final GridView grid = pull.getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waiting for the refresh to end means the first load has fully settled
                // before the drag.
                return grid.getAdapter().getCount() == 15 && !pull.isRefreshing();
            }
        });
        // After a full page of 15 the mode is BOTH, so pulling up for more is on offer.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());

        // the second page cannot be had: the 15 gifts stay, and pulling up for that page stays on offer
        server.stop();
        // Selecting the last row scrolls the grid to its end, where a pull up can start.
        grid.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        // A drag from y 360 up to 0 in steps of 20, with event times growing by the distance, so
        // that the release starts a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 360, 0));
        for (int y = 340; y >= 0; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 360 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 380, MotionEvent.ACTION_UP, 10, 0, 0));
        assertTrue(pull.isRefreshing());
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // After the failure the adapter still holds the 15 gifts, and the mode stays BOTH, so the
        // user can pull again.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
    }
}
