/*
 * Checks the lists reached from the user centre: favourites, joined tasks and redeemed gifts on
 * CollectListActivity, a task's badges, and the fans and follows lists. Each test seeds the server
 * store, builds the screen from the intent its caller would send, and waits until the list shows
 * the expected number of rows. It then reads the laid-out rows and taps them to check the started
 * activity. The row and rows helpers are package-visible, and UserCenterActivityTest uses them to
 * seed its own data.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.task.activity.TaskDetailActivity;
import com.jaltanix.fansee.testing.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The user centre's lists: collected, joined and redeemed (CollectListActivity), fans and follows. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterListsTest {
    private static final String ME = "13800000211";
    private static final String HONG = "13800000212";
    private static final String GANG = "13800000213";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signUp(server, HONG, "secret1", "小红");
        // HONG gets an avatar file name on the server, while GANG keeps none.
        server.getStore().users.get(HONG).put("avatarImage", "hong.jpg");
        Backend.signUp(server, GANG, "secret1", "小刚");
        Backend.logIn(server, ME, "secret1", "小明");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /**
     * The arguments alternate key and value, so an odd count overruns the array. The ordered
     * JSONObject keeps keys in insertion order.
     */
    static JSONObject row(String... fields) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        return row;
    }

    static List<JSONObject> rows(JSONObject... rows) {
        // The list is a mutable copy, so the server can add to the seeded rows, as following does.
        return new ArrayList<JSONObject>(Arrays.asList(rows));
    }

    /** Opens the screen with the intent its caller sends and waits until its list shows that many rows of the text view. */
    private static AbsListView open(Intent intent, final int textId, final int rows) throws Exception {
        // The screen's class is taken from the intent's component, so one helper opens any of
        // these lists.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The first AbsListView under the content view is taken, which covers both ListView and
        // GridView screens.
        final AbsListView list = Backend.findView(Robolectric.buildActivity(type, intent).setup().get().findViewById(android.R.id.content), AbsListView.class);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This waits for an exact count of rows, so a zero wait passes once the list is
                // empty.
                return shown(list, textId).size() == rows;
            }
        });
        return list;
    }

    private static List<String> shown(AbsListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read. Header rows without the text view are skipped.
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row (counted from the first of the adapter's) and returns the intent it started. */
    private static Intent tap(ListView list, int row) {
        // Adapter row 0 comes after the header views, and getChildAt needs the index among visible
        // children, hence the subtraction.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent collect(int menu) {
        // The extra carries a menu string resource id, which picks which of the three lists the
        // screen loads.
        return new Intent(RuntimeEnvironment.getApplication(), CollectListActivity.class).putExtra("view_model_key", menu);
    }

    @Test
    public void collectedJoinedAndRedeemedNewestFirst() throws Exception {
        server.getStore().favourites.put(ME, rows(
                row("id", "101", "title", "星际旅人", "nickname", "海报君", "contentFrom", "0"),
                row("id", "203", "title", "潮玩小铺上新", "nickname", "潮玩小铺", "contentFrom", "1"),
                row("title", "没有编号")));
        // Three favourites are seeded but only two rows are shown: the row with no id is dropped,
        // and the other two come in reverse order.
        ListView favourites = (ListView) open(collect(R.string.user_center_menu1), R.id.tv_title, 2);
        assertEquals("[潮玩小铺上新, 星际旅人]", shown(favourites, R.id.tv_title).toString());
        assertEquals("[潮玩小铺, 海报君]", shown(favourites, R.id.tv_user).toString());
        Intent detail = tap(favourites, 1);
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("photo_detail_id_key"));
        assertEquals("0", detail.getStringExtra("photo_detail_from_key"));
        // Opened from the favourites list, photo_detail_from_type_key is "2".
        // photo_detail_from_key passes the row's contentFrom through: "0" for 星际旅人 and "1" for the
        // first row.
        assertEquals("2", detail.getStringExtra("photo_detail_from_type_key"));
        assertEquals("1", tap(favourites, 0).getStringExtra("photo_detail_from_key"));

        server.getStore().joinedTasks.put(ME, rows(row("id", "t4", "title", "夏日集市"), row("id", "t1", "title", "外滩寻宝")));
        ListView joined = (ListView) open(collect(R.string.user_center_menu2), R.id.tv_title, 2);
        assertEquals("[夏日集市, 外滩寻宝]", shown(joined, R.id.tv_title).toString());
        Intent task = tap(joined, 1);
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t1", task.getStringExtra("task_id_key"));

        server.getStore().redeems.put(ME, rows(
                row("id", "g101", "title", "帆布包", "subtitle", "限量款", "image", "gift_g101.jpg", "date", "2017-05-02 10:00"),
                row("id", "g201", "title", "咖啡券", "subtitle", "街角咖啡", "image", "gift_g201.jpg", "date", "2017-05-03 10:00")));
        ListView redeemed = (ListView) open(collect(R.string.user_center_menu3), R.id.tv_title, 2);
        // The gift dated 2017-05-03 is listed before the one dated 2017-05-02.
        assertEquals("[咖啡券, 帆布包]", shown(redeemed, R.id.tv_title).toString());
        assertEquals("[, 未发货]", shown(redeemed, R.id.tv_is_exchange).toString());
        // the row that shows 帆布包, recycled for 咖啡券, no longer shows 未发货
        int first = redeemed.getHeaderViewsCount();
        // Passing the 帆布包 row's view as convertView while asking for the 咖啡券 position checks that
        // reuse hides the label rather than keeping 未发货.
        View recycled = redeemed.getAdapter().getView(first, redeemed.getChildAt(first + 1 - redeemed.getFirstVisiblePosition()), redeemed);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_is_exchange).getVisibility());
        tap(redeemed, 0);
        // Tapping a gift only shows the 已兑换 toast; no screen is started.
        assertEquals("已兑换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgesComeFifteenAtATime() throws Exception {
        JSONArray badges = new JSONArray();
        // 18 badges are more than one page of 15, so the grid must stay pullable.
        for (int i = 0; i < 18; i++) {
            badges.add(row("title", "徽章" + i, "image", "", "score", "10"));
        }
        for (Object task : server.getStore().data.getJSONArray("tasks")) {
            if ("t2".equals(((JSONObject) task).getString("id"))) {
                ((JSONObject) task).put("badges", badges);
            }
        }
        BadgeListActivity screen = Robolectric.buildActivity(BadgeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BadgeListActivity.class).putExtra(BadgeListActivity.taskIdKey, "t2")).setup().get();
        final PullToRefreshGridView grid = (PullToRefreshGridView) screen.findViewById(R.id.pull_grid_view);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getRefreshableView().getAdapter().getCount() > 0;
            }
        });
        // the first page is as long as the pages pulled up after it
        assertEquals(15, grid.getRefreshableView().getAdapter().getCount());
        assertEquals("15", server.received("/badge").get("pageSize"));
        // BOTH means the grid can still be pulled down to refresh and up for more.
        assertEquals(PullToRefreshBase.Mode.BOTH, grid.getMode());

        // a pull-up that cannot reach the server leaves the second page to pull again
        server.stop();
        // With the server stopped, the pull-up request fails. The mode stays BOTH, so the second
        // page can be pulled again.
        Backend.pullUp(grid);
        assertTrue(grid.isRefreshing());
        Backend.runMainLooperUntilAnswered();
        assertEquals(PullToRefreshBase.Mode.BOTH, grid.getMode());
    }

    @Test
    public void fansAndFollows() throws Exception {
        String images = "http://localhost:" + server.getPort() + "/images/";
        // GANG and HONG both follow ME, so they make up ME's fans, shown as [小红, 小刚].
        server.getStore().follows.put(GANG, rows(row("id", ME, "title", "小明", "image", "")));
        server.getStore().follows.put(HONG, rows(row("id", ME, "title", "小明", "image", "")));
        server.getStore().follows.put(ME, rows(
                row("id", HONG, "title", "小红", "image", images + "hong.jpg"),
                row("id", "13900000101", "title", "海报君", "image", images + "u101.jpg")));
        // "model_fnas" is the exact value the fans screen is opened with.
        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("model_key", "model_fnas");
        assertEquals("[小红, 小刚]", shown(open(fans, R.id.tv_nickName, 2), R.id.tv_nickName).toString());
        assertEquals("fans", server.received("/personFansSee").get("seeAction"));
        Intent follows = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("model_key", "model_follow");
        assertEquals("[小红, 海报君]", shown(open(follows, R.id.tv_nickName, 2), R.id.tv_nickName).toString());

        // With no follows at all, each list opens empty and reports it in a toast.
        server.getStore().follows.clear();
        open(fans, R.id.tv_nickName, 0);
        Backend.waitForToast("暂无粉丝");
        open(follows, R.id.tv_nickName, 0);
        Backend.waitForToast("暂无关注");
    }

    @Test
    public void anotherUsersPageListsThatUsersFavouritesAndFans() throws Exception {
        server.getStore().favourites.put(HONG, rows(
                row("id", "102", "title", "深海奇遇", "nickname", "海报君", "contentFrom", "0"),
                row("id", "201", "title", "街角咖啡新品", "nickname", "街角咖啡", "contentFrom", "1")));
        server.getStore().follows.put(GANG, rows(row("id", HONG, "title", "小红", "image", "")));
        server.getStore().follows.put(HONG, rows(row("id", ME, "title", "小明", "image", "")));
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("person_id_key", HONG)).setup().get();

        ListView menu = (ListView) page.findViewById(R.id.mlv_usr_des);
        // The first row of the person menu opens HONG's favourites. Only GANG follows HONG, so
        // HONG's fans list shows one row.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ListView favourites = (ListView) open(shadowOf(page).getNextStartedActivity(), R.id.tv_title, 2);
        assertEquals("[街角咖啡新品, 深海奇遇]", shown(favourites, R.id.tv_title).toString());
        Intent detail = tap(favourites, 1);
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("[102, 0]", Arrays.asList(detail.getStringExtra("photo_detail_id_key"), detail.getStringExtra("photo_detail_from_key")).toString());

        page.findViewById(R.id.tv_fans).performClick();
        assertEquals("[小刚]", shown(open(shadowOf(page).getNextStartedActivity(), R.id.tv_nickName, 1), R.id.tv_nickName).toString());
    }
}
