package com.jaltanix.fansee.app.brand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.moments.activity.MomentsActivity;
import com.jaltanix.fansee.testing.Backend;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The brand list (品牌) as Home's drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitForNames(final ListView list, final List<String> names) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the shown names equal the list exactly, in count and in
                // order.
                return names.equals(Backend.shownTexts(list, R.id.tv_brand_name));
            }
        });
    }

    @Test
    public void showsTheBrandsOfEachTypeAndABannerOpensTheBrandsMoments() throws Exception {
        BrandActivity screen = Robolectric.buildActivity(BrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView();

        waitForNames(list, Arrays.asList("街角咖啡", "面包工坊"));
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("餐饮", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        // The first tab is checked without any click.
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        assertEquals(Arrays.asList("2017-05-03", "2017-04-20"), Backend.shownTexts(list, R.id.tv_time));
        // received gives the last "/brands" request, as the titleId of 2 after the tab switch
        // shows. The first load asks for type 1, page index 0 and a page size of 15.
        assertEquals("1", server.received("/brands").get("titleId"));
        assertEquals("0", server.received("/brands").get("pageIndex"));
        assertEquals("15", server.received("/brands").get("pageSize"));

        assertEquals("文创", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        waitForNames(list, Arrays.asList("纸页书店", "潮玩小铺"));
        assertEquals("2", server.received("/brands").get("titleId"));

        // The banner belongs to the first row after the headers, which after the switch is the
        // second tab's first brand. That is why the moments intent carries that brand's name.
        ConvenientBanner banner = (ConvenientBanner) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.convenientBanner);
        // The banner's adapter holds two pages.
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        banner.getViewPager().getChildAt(0).performClick();
        Intent moments = shadowOf(screen).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("13900000202", moments.getStringExtra("id_key"));
        assertEquals("纸页书店", moments.getStringExtra("title_key"));
    }

    @Test
    public void aFailedPullUpKeepsTheBrandsShownAndOffersItsPageAgain() throws Exception {
        JSONArray brands = server.getStore().data.getJSONObject("brands").getJSONArray("content");
        for (int i = 0; i < 14; i++) {
            // Each added brand gets a distinct id built from 10 + i. Together with the two type-1
            // brands shown by the first test, that makes 16, more than one page of 15.
            brands.add(JSON.parseObject("{id: '139000003" + (10 + i) + "', titleId: '1', name: '小店" + i + "', date: '2017-03-01', images: []}"));
        }
        BrandActivity screen = Robolectric.buildActivity(BrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class)).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_list_view);
        // Mode BOTH is the one that allows pulling up; waiting for it makes sure the first page is
        // in before the rows are counted.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pull.getMode() == PullToRefreshBase.Mode.BOTH;
            }
        });
        ListView list = pull.getRefreshableView();
        // Adapter rows minus headers and footers are brand rows: 15, one full page.
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // the user pulls up for the second of two pages while the server cannot be reached
        server.stop();
        // pullUp starts the refresh, so it is running until the failed request is answered.
        Backend.pullUp(pull);
        assertTrue(pull.isRefreshing());
        // This waits for the request to the stopped server to come back as a failure before the
        // checks.
        Backend.runMainLooperUntilAnswered();
        assertFalse(pull.isRefreshing());
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The count stays at 15 and the mode stays BOTH, so the second page can be pulled for
        // again.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
    }
}
