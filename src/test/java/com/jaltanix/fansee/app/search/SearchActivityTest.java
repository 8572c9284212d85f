/*
 * Drives the search screen in the three modes its callers open it in (brands, hot-comment
 * contents, gallery photos from the task tab) against a local backend started and stopped around
 * each test. `open` builds the screen from the caller's extras and waits for the hot keyword tags
 * to show; `waitForList` then runs the main looper until the result rows show exactly the expected
 * texts. Requests are checked through what the server received, and a row tap is followed into the
 * photo detail screen.
 */
package com.jaltanix.fansee.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.testing.Backend;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import me.gujun.android.taggroup.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The search screen in the modes its callers give. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer server;
    private SearchActivity screen;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TagGroup open(Intent extras) throws Exception {
        // Extras are copied onto a fresh intent addressed to the search screen, so a caller's
        // captured intent can be passed in as it is.
        screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtras(extras)).setup().get();
        final TagGroup tags = (TagGroup) screen.findViewById(R.id.tag_group);
        // The tags show only once the hot keyword request has answered.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.isShown();
            }
        });
        return tags;
    }

    /** Runs the main looper until the list shows these texts in the views with the id. */
    private void waitForList(final int id, final List<String> texts) throws Exception {
        // The rows live in the list inside the pull-to-refresh wrapper, so texts are read from
        // that inner list.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the whole list in order, so an extra or missing row keeps the loop
                // running.
                return texts.equals(Backend.shownTexts(list, id));
            }
        });
    }

    @Test
    public void brandSearchFromHotKeywordsAndTypedQueriesShowsOnlyEachQuerysBrands() throws Exception {
        TagGroup tags = open(new Intent().putExtra("action_model_key", "model_brand"));
        assertEquals(Arrays.asList("咖啡", "书店", "潮玩"), Arrays.asList(tags.getTags()));
        SearchView search = (SearchView) screen.findViewById(R.id.search_view);

        search.setQuery("咖", false);
        // Typing without submitting does not search; it brings up the tip for the text typed.
        Backend.waitForToast("咖 search tip");

        tags.getChildAt(0).performClick();
        waitForList(R.id.tv_brand_name, Collections.singletonList("街角咖啡"));
        // A search hides the hot tag area, and the first request asks for page 0 with 15 rows.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_hot_tag).getVisibility());
        assertEquals("咖啡", server.received("/brandsSearch").get("keyword"));
        assertEquals("0", server.received("/brandsSearch").get("pageIndex"));
        assertEquals("15", server.received("/brandsSearch").get("pageSize"));

        search.setQuery("书店", true);
        waitForList(R.id.tv_brand_name, Collections.singletonList("纸页书店"));

        // The toast history is reset so the wait below needs a new "未搜索到结果" toast, not an earlier
        // one.
        ShadowToast.reset();
        search.setQuery("茶", true);
        Backend.waitForShownToast("未搜索到结果");
        // A query with no match leaves no rows.
        waitForList(R.id.tv_brand_name, Collections.<String>emptyList());
    }

    @Test
    public void hotCommentsSearchShowsItsContentsAndOpensOne() throws Exception {
        // The "1" source gives this mode its own hot keywords and is sent as contentFrom in the
        // search.
        TagGroup tags = open(new Intent().putExtra("action_model_key", "model_photo_list").putExtra("photo_search_from_key", "1"));
        assertEquals(Arrays.asList("咖啡", "书店"), Arrays.asList(tags.getTags()));

        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("咖啡", true);
        waitForList(R.id.tv_title, Collections.singletonList("街角咖啡新品"));
        assertEquals("1", server.received("/funnyShopSearch").get("contentFrom"));
        Backend.clickText(screen.getWindow().getDecorView(), "街角咖啡新品");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail of content 201 with the source it was searched from.
        assertEquals("201", detail.getStringExtra("photo_detail_id_key"));
        assertEquals("1", detail.getStringExtra("photo_detail_from_key"));
    }

    @Test
    public void theTaskTabsSearchFindsGalleryPhotosWhoseRowsOpenTheirDetail() throws Exception {
        // Intros are marked as seen so the home screen's tab and title buttons react at once.
        Backend.introSeen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_nav_task).performClick();
        home.findViewById(R.id.tv_text_title_right).performClick();
        // The search is opened with the intent the task tab's title button fired, so it runs in
        // that caller's mode.
        TagGroup tags = open(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList("星际", "深海"), Arrays.asList(tags.getTags()));

        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("外滩", true);
        waitForList(R.id.tv_title, Arrays.asList("外滩夜色", "外滩晨跑"));
        // A comment is stored for content 104 before the tap, so the detail screen has text to
        // wait for.
        server.getStore().contentComments.put("104", Collections.singletonList(JSON.parseObject(
                "{id: '1', personId: '13900000101', nickname: '海报君', date: '2017-04-28 08:00', messages: [{message: '起得真早'}]}")));
        Backend.clickText(screen.getWindow().getDecorView(), "外滩晨跑");
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The stored comment appearing shows the row opened content 104, and the title comes from
        // the row.
        Backend.waitForText(detail.findViewById(R.id.pull_scroll_view), "起得真早");
        assertEquals("外滩晨跑", ((TextView) detail.findViewById(R.id.tv_text_title)).getText().toString());
    }
}
