/*
 * Checks the task detail screen and the screens it opens, against a stubbed backend whose store
 * some tests edit before opening. openLoaded builds the detail for a task id and waits until its
 * name view has text, and text reads a view's text; the team-screen tests reuse both. Each test
 * asserts views filled from the backend and then follows a tap into the badge list, a started
 * intent, the ranking or the map. The ranking and map activities are built from the intent the
 * detail recorded as started, so the tap that starts them must come first.
 */
package com.jaltanix.fansee.app.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.usercenter.activity.BadgeListActivity;
import com.jaltanix.fansee.testing.Backend;
import com.u14d.commonlib.widget.HorizontalListView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A task's detail (the task, its members, top scorers, places and badges; playing it), and the ranking and map it opens. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {
    private static final String ME = "13800001801";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started and the user logged in before each test; tearDown undoes both.
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小红");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** The detail as the home grid opens it, once the backend's answer is shown. */
    static TaskDetailActivity openLoaded(String taskId) throws Exception {
        // Only the task id extra is passed, the way the home grid starts the detail.
        final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task_id_key", taskId)).setup().get();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty task name shows the detail's answer has been applied to the views.
                return text(detail.findViewById(R.id.tv_task_name)).length() > 0;
            }
        });
        return detail;
    }

    /**
     * Casts and reads the text, so a view id that is not a TextView throws ClassCastException.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheTaskWithItsMembersTopScorersPlacesAndBadges() throws Exception {
        TaskDetailActivity detail = openLoaded("t1");
        assertEquals("外滩寻宝", text(detail.findViewById(R.id.tv_task_name)));
        assertEquals("上海市杨浦区五角场", text(detail.findViewById(R.id.tv_task_address)));
        assertEquals("2020-01-01 至 2099-12-31", text(detail.findViewById(R.id.tv_task_time)));
        assertEquals("番视官方", text(detail.findViewById(R.id.tv_creator_name)));
        assertEquals("2", text(detail.findViewById(R.id.tv_join_count)));
        ProgressBar progress = (ProgressBar) detail.findViewById(R.id.pb_num);
        // The label is compared with the bar's own progress instead of a fixed figure, so this
        // only proves the two agree.
        assertEquals(progress.getProgress() + "%", text(detail.findViewById(R.id.tv_num)));
        // For t1 the backend gives two banner pages, two members and two top scorers.
        assertEquals(2, ((ConvenientBanner) detail.findViewById(R.id.convenientBanner)).getViewPager().getAdapter().getCount());
        assertEquals(2, ((HorizontalListView) detail.findViewById(R.id.hlv_user)).getChildCount());
        assertEquals(2, ((HorizontalListView) detail.findViewById(R.id.hlv_user_score)).getChildCount());
        ListView places = (ListView) detail.findViewById(R.id.lv_task_list);
        assertEquals(3, places.getAdapter().getCount());
        // Row 1 is the second place of the three listed.
        assertEquals("喷泉", text(places.getAdapter().getView(1, null, places).findViewById(R.id.tv_name)));

        // The badge grid fills only after its own request is answered, hence the wait for two
        // cells before reading one.
        BadgeListActivity badges = Backend.clickThrough(detail, R.id.rl_progress_bar, BadgeListActivity.class);
        final GridView grid = ((PullToRefreshGridView) badges.findViewById(R.id.pull_grid_view)).getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        assertEquals("寻宝达人", text(grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)));
        // The badge request is scoped to the task the detail showed.
        assertEquals("t1", server.received("/badge").get("taskId"));
    }

    @Test
    public void playIsRefusedAsTheTaskStandsAndAMemberGoesOnToTheTeam() throws Exception {
        // Each unplayable task pairs with the toast its state produces, and for none of them may
        // an activity start.
        String[][] refused = {{"t2", "任务已下架"}, {"t3", "任务未开始"}, {"t4", "任务已结束"}};
        for (String[] task : refused) {
            TaskDetailActivity detail = openLoaded(task[0]);
            detail.findViewById(R.id.btn_play_self).performClick();
            Backend.waitForToast(task[1]);
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Making the user a member of t1 is what lets the team button open the team screen,
        // carrying the task id and name.
        server.getStore().taskMembers.put("t1", new HashSet<String>(Collections.singleton(ME)));
        TaskDetailActivity detail = openLoaded("t1");
        detail.findViewById(R.id.rtv_play_group).performClick();
        Intent team = Backend.waitForStarted(detail);
        assertEquals(TaskStartActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("t1", team.getStringExtra("task_id_key"));
        assertEquals("外滩寻宝", team.getStringExtra("task_name_key"));
    }

    @Test
    public void ranksThePlayersBestFirstWithTheUsersOwnRowMarked() throws Exception {
        // The user is scored 200, and fifteen extra players are added on top of the two seeded
        // ones. With a page size of 15, the first page holds ranks 1 to 15 and leaves three for a
        // second page.
        Map<String, Integer> scores = server.getStore().taskScores.get("t1");
        scores.put(ME, 200);
        for (int i = 0; i < 15; i++) {
            // Each key is the prefix joined to i, so all fifteen are distinct and score 0 to 14,
            // below every seeded player.
            scores.put("1390000100" + i, i);
        }
        TaskDetailActivity detail = openLoaded("t1");
        ((HorizontalListView) detail.findViewById(R.id.hlv_user_score)).getChildAt(0).performClick();
        TopScoreActivity top = Robolectric.buildActivity(TopScoreActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) top.findViewById(R.id.pull_list_view);
        final ListView list = pull.getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fifteen rows is exactly one full page.
                return rows(list).getCount() == 15;
            }
        });
        // Rows are sorted by score, highest first, with the position, name and score with its
        // unit.
        String[][] shown = {{"1", "阿杰", "320分"}, {"2", "小红", "200分"}, {"3", "小美", "150分"}};
        for (int i = 0; i < shown.length; i++) {
            View row = rows(list).getView(i, null, list);
            assertEquals(shown[i][0], text(row.findViewById(R.id.tv_position)));
            assertEquals(shown[i][1], text(row.findViewById(R.id.tv_name)));
            assertEquals(shown[i][2], text(row.findViewById(R.id.tv_num)));
        }
        // The user's own row, index 1 with 200, is the one painted in the pressed colour.
        assertEquals(top.getResources().getColor(R.color.item_pressed),
                ((ColorDrawable) rows(list).getView(1, null, list).getBackground()).getColor());
        // 18 players: a second page to pull up
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        assertEquals("15", server.received("/taskScoreBoard").get("pageSize"));
    }

    private static ListAdapter rows(ListView list) {
        // The pull list wraps its adapter in a HeaderViewListAdapter, so counts and rows are read
        // from the wrapped adapter to leave headers out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void showsThePlacesAsClusteredMarkersAndATappedOnesPlacesInItsPager() throws Exception {
        // a place with no location yet: listed, but on no marker
        for (Object task : server.getStore().data.getJSONArray("tasks")) {
            // The unlocated place is inserted at index 0, so every seeded place shifts down one
            // row.
            if ("t1".equals(((JSONObject) task).getString("id"))) {
                ((JSONObject) task).getJSONArray("places").add(0, JSON.parseObject("{name: '码头', address: '江边', latitude: '', longitude: ''}"));
            }
        }
        TaskDetailActivity detail = openLoaded("t1");
        ListView places = (ListView) detail.findViewById(R.id.lv_task_list);
        // After the shift, row 2 is the place that was row 1, the one expected later as the
        // pager's second page.
        places.getAdapter().getView(2, null, places).performClick();
        TaskMapActivity map = Robolectric.buildActivity(TaskMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final MapView mapView = (MapView) map.findViewById(R.id.mMapview);
        // the two places a few metres apart make one cluster (at the first one, 钟楼), the one 2 km away another
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two overlays appear: the place without coordinates gets no marker, and the three
                // located places form two clusters.
                return MapOverlays.of(mapView).size() == 2;
            }
        });
        Overlay marker = null;
        for (Overlay shown : MapOverlays.of(mapView)) {
            // Keeps the overlay whose position has exactly the anchor place's latitude.
            marker = ((Marker) shown).getPosition().latitude == 31.283241 ? shown : marker;
        }
        // The marker's map position is projected to screen pixels so that a synthetic down/up pair
        // lands on it.
        Point at = mapView.getMap().getProjection().toScreenLocation(((Marker) marker).getPosition());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap and not
        // a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));

        // Idling lets the tap's posted handling open the pager dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pager = ShadowDialog.getLatestDialog();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_task_items);
        // The pager holds the tapped cluster's two places, the anchor place first.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("钟楼", text(pages.getChildAt(0).findViewById(R.id.tv_address)));
        assertEquals("五角场广场北侧", text(pages.getChildAt(0).findViewById(R.id.tv_desc)));
        assertEquals("喷泉", text(pages.getChildAt(1).findViewById(R.id.tv_address)));
    }
}
