/*
 * Tests Home's task tab against a local BackendServer, with a user logged in by setUp and logged
 * out by tearDown. taskTab opens Home, switches to the tab and waits for its error refresh view,
 * which shows while no location is known. It then reports a fix through Backend.locate, waits
 * until LocationMgr holds it, and clicks refresh. It returns once the official grid shows a known
 * date. The tests use this loaded tab to check the banner and the four grids, opening a task,
 * search, and the code dialog that guards a coded task.
 */
package com.jaltanix.fansee.app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.activity.TaskDetailActivity;
import com.jaltanix.fansee.app.task.adapter.TaskItemAdapter;
import com.jaltanix.fansee.testing.Backend;
import com.u14d.gps.LocationMgr;

import java.util.Arrays;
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

/** Home's task tab: the banner and the four grids of tasks near the device; opening a task, a coded one by its code. */
@RunWith(RobolectricTestRunner.class)
public class FanGiftTaskFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.introSeen();
        Backend.logIn(server, "13800001841", "secret1", "小红");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Home on the task tab, at the spot where the home map starts, with the tasks shown. */
    private static HomeActivity taskTab() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_nav_task).performClick();
        // no fix yet: the tab says it has nothing, and its refresh asks again once there is one
        final View refresh = home.getSupportFragmentManager().findFragmentByTag(FanGiftTaskFragment.class.getName())
                .getView().findViewById(R.id.iv_error_refresh);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.isShown();
            }
        });
        Backend.locate(31.282241, 121.547746);
        // The refresh click must follow the stored fix, or the tab would ask again with no
        // location to send.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocationMgr.getInstance(home).locationInfo != null;
            }
        });
        refresh.performClick();
        // Waits on the official grid because 2020-06-01 appears there once the tasks are loaded.
        Backend.waitForText(home.findViewById(R.id.gv_official), "2020-06-01");
        return home;
    }

    @Test
    public void showsTheBannerAndTheFourGridsOpensATaskAndSearches() throws Exception {
        HomeActivity home = taskTab();
        // The fix's latitude reaches /taskHome as the same decimal string.
        assertEquals("31.282241", server.received("/taskHome").get("latitude"));
        assertEquals(2, ((ConvenientBanner) home.findViewById(R.id.convenientBanner)).getViewPager().getAdapter().getCount());
        // shownTexts gives each cell's publisher and date in grid order, so these lists pin both
        // which tasks each grid holds and their order: newest, nearest, hottest and official.
        assertEquals(Arrays.asList("城市探索社", "2099-01-01", "番视官方", "2020-06-01", "番视官方", "2020-01-01"),
                Backend.shownTexts(home.findViewById(R.id.gv_newest)));
        assertEquals(Arrays.asList("番视官方", "2020-01-01", "城市探索社", "2099-01-01"), Backend.shownTexts(home.findViewById(R.id.gv_nearest)));
        assertEquals("2020-01-01", Backend.shownTexts(home.findViewById(R.id.gv_hottest)).get(1));
        assertEquals(Arrays.asList("番视官方", "2020-01-01", "番视官方", "2020-06-01"), Backend.shownTexts(home.findViewById(R.id.gv_official)));

        ((GridView) home.findViewById(R.id.gv_nearest)).getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t1", detail.getStringExtra("task_id_key"));

        // The title bar's right action starts SearchActivity.
        home.findViewById(R.id.tv_text_title_right).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodedTaskAsksForItsCodeAndOpensOnceItIsRight() throws Exception {
        final HomeActivity home = taskTab();
        ((GridView) home.findViewById(R.id.gv_newest)).getChildAt(0).performClick();
        // The first newest cell is the coded task t3. Its tap leads to
        // TaskItemAdapter.CodeInputDialog, which is waited for rather than read at once.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TaskItemAdapter.CodeInputDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        EditText code = (EditText) content.findViewById(R.id.cet_input);
        // an empty code is not sent
        Backend.clickText(content, "确定");
        assertEquals("", server.received("/taskCodeVerify").get("code"));
        code.setText("1234");
        // A wrong code brings a failure toast and keeps the dialog. The right one brings a success
        // toast, closes the dialog and starts t3.
        Backend.clickText(content, "确定");
        Backend.waitForToast("检验失败");
        assertTrue(dialog.isShowing());
        code.setText("8888");
        Backend.clickText(content, "确定");
        Backend.waitForToast("检验成功");
        assertFalse(dialog.isShowing());
        assertEquals("t3", shadowOf(home).getNextStartedActivity().getStringExtra("task_id_key"));

        // given once, the code is not asked again
        ((GridView) home.findViewById(R.id.gv_newest)).getChildAt(0).performClick();
        // The second tap opens t3 with no dialog; Backend.waitForStarted returns the intent once
        // it has been started.
        assertEquals("t3", Backend.waitForStarted(home).getStringExtra("task_id_key"));
    }
}
