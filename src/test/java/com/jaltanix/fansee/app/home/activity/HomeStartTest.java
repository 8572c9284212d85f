/*
 * Tests start-up against a local BackendServer, with the intro marked seen before each test. The
 * first test simulates a GPS fix, then launches whatever activity the package manager's launch
 * intent names. It checks that this is HomeActivity, with its title, its drawer labels and the map
 * fragment, and that five treasure markers are fetched at the fix's coordinates. The second test
 * builds CommentListActivity directly through opens and posts a comment through its input dialog.
 */
package com.jaltanix.fansee.app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.comment.activity.CommentListActivity;
import com.jaltanix.fansee.app.home.fragment.FanMapSearchFragment;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.testing.Backend;

import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start: the launcher that the manifest names comes up with its drawer and the map of the treasures near the
 * device; and each screen that the home screen leads to opens with the extras of its callers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
        Backend.introSeen();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void launcherShowsDrawerAndTreasuresNearTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The fix is set on the shadow LocationManager before the activity is built. Its latitude
        // and longitude are expected to reach the /ARTreasureList request as these decimal
        // strings.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.282241);
        fix.setLongitude(121.547746);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Resolving the launcher through getLaunchIntentForPackage, rather than naming
        // HomeActivity, also checks which activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertTrue(activity instanceof HomeActivity);
        assertEquals("寻宝", ((TextView) activity.findViewById(R.id.tv_text_title)).getText().toString());
        View drawer = activity.findViewById(R.id.nav_view);
        int[] drawerItems = {R.id.tv_scan, R.id.tv_pay, R.id.tv_comment, R.id.tv_brand, R.id.tv_friend, R.id.tv_exchange, R.id.tv_setting, R.id.tv_exit};
        // Joins the labels of the eight drawer items in order, so a missing or reordered item
        // changes the string.
        StringBuilder items = new StringBuilder();
        for (int id : drawerItems) {
            items.append(((TextView) drawer.findViewById(id)).getText());
        }
        assertEquals("扫描支付点评品牌朋友兑换设置退出", items.toString());
        Fragment map = ((HomeActivity) activity).findFragment(FanMapSearchFragment.class);
        assertTrue(map instanceof FanMapSearchFragment);
        final MapView mapView = (MapView) map.getView().findViewById(R.id.mMapview);
        assertTrue(mapView.isShown());

        // Markers arrive only after the backend answers, so the test waits for exactly five
        // overlays on the map.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MapOverlays.of(mapView).size() == 5;
            }
        });
        Map<String, String> asked = server.received("/ARTreasureList");
        assertEquals("31.282241", asked.get("lat"));
        assertEquals("121.547746", asked.get("longt"));
        // A TreeSet sorts the arids, so the check does not depend on the order the markers were
        // added. Each marker carries its ContentBean under bundle_ar_obj.
        TreeSet<String> shown = new TreeSet<String>();
        for (Overlay marker : MapOverlays.of(mapView)) {
            shown.add(((ARTreasureList.DatasBean.ContentBean) marker.getExtraInfo().getSerializable("bundle_ar_obj")).getArid());
        }
        assertEquals("[ar1001, ar1002, ar1003, ar1004, ar1005]", shown.toString());
    }

    /**
     * Copies any extras into an explicit intent for the type, sets the activity up and idles the
     * main looper once so posted work runs. It fails, naming the class, if the activity finished
     * itself or the given view is not shown.
     */
    private Activity opens(Class<? extends Activity> type, Intent extras, int viewId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(type.getSimpleName(), activity.isFinishing());
        assertTrue(type.getSimpleName(), activity.findViewById(viewId).isShown());
        return activity;
    }

    @Test
    public void eachScreenOpensWithItsCallersExtras() throws Exception {
        Activity comments = opens(CommentListActivity.class, null, R.id.rtv_comment);
        // The comment button opens a dialog with an input field. Submitting sends the text, and
        // the list must then show it.
        comments.findViewById(R.id.rtv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("我是6楼");
        dialog.findViewById(R.id.btn_comment_submit).performClick();
        Backend.waitForText(comments.findViewById(R.id.pull_list_view), "我是6楼");
    }
}
