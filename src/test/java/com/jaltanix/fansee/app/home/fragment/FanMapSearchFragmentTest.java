/*
 * Tests the treasure map on Home against a local BackendServer. setUp marks the intro and the
 * drawer guide as seen, reports a fix, opens Home and waits for the five markers, so every test
 * starts on a loaded map. tearDown logs out and stops the server. marker finds a marker by the
 * arid of the ContentBean under bundle_ar_obj, and tap turns its map position into a screen point
 * and touches there. The tests cover picking up a treasure in reach, the info dialogs and
 * refusals, and how dragging, refresh and the locate button set the point where treasures are
 * asked for.
 */
package com.jaltanix.fansee.app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.flyco.dialog.widget.NormalDialog;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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

/** The treasure map on Home: the treasures near the device, what a tapped one holds, picking one up. */
@RunWith(RobolectricTestRunner.class)
public class FanMapSearchFragmentTest {
    private static final String ME = "13800000112";

    private BackendServer server;
    private HomeActivity home;
    private MapView mapView;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.introSeen();
        // With the guide flag stored as true, Home opens without the guide pictures, as
        // HomeActivityTest shows.
        PreferenceHelper.putBoolean("user_is_slingmenu_intro", true);
        Backend.locate(31.282241, 121.547746);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mapView = (MapView) home.findViewById(R.id.mMapview);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MapOverlays.of(mapView).size() == 5;
            }
        });
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /**
     * Returns null when no marker has the arid, as happens once a picked-up treasure's marker is
     * removed.
     */
    private Marker marker(String arid) {
        for (Overlay overlay : MapOverlays.of(mapView)) {
            if (((ARTreasureList.DatasBean.ContentBean) overlay.getExtraInfo().getSerializable("bundle_ar_obj")).getArid().equals(arid)) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(String arid) throws Exception {
        // The map's projection turns the marker's coordinates into pixels; both touches land 2
        // pixels above that point.
        Point p = mapView.getMap().getProjection().toScreenLocation(marker(arid).getPosition());
        touch(MotionEvent.ACTION_DOWN, p.x, p.y - 2);
        touch(MotionEvent.ACTION_UP, p.x, p.y - 2);
        // Runs the looper until the backend calls set off by the tap are answered, before the
        // caller reads any dialog.
        Backend.runMainLooperUntilAnswered();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aTreasureWithinReachIsPickedUpForTheARScreen() throws Exception {
        Backend.logIn(server, ME, "secret1", "小鱼");
        // Idles five seconds of looper time after the login, then waits until ar1001's
        // bundle_color_type flag is true, which this test takes as the treasure being in reach.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marker("ar1001") != null && marker("ar1001").getExtraInfo().getBoolean("bundle_color_type");
            }
        });

        tap("ar1001");

        // Tapping a treasure in reach picks it up at once. ScanActivity starts in map-search mode
        // with the arid, the marker is removed, and the server's score, count and gold change.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("ar1001", scan.getStringExtra("type_id_key"));
        assertEquals(HomeActivity.class.getName(), scan.getStringExtra("cation_from_key"));
        assertEquals("action_model_map_search", scan.getStringExtra("action_model_key"));
        assertNull(marker("ar1001"));
        assertEquals(20, server.getStore().users.get(ME).getIntValue("score"));
        JSONObject treasure = server.getStore().treasures.get(0);
        assertEquals(4, treasure.getIntValue("num"));
        assertEquals(80, treasure.getIntValue("gold"));
    }

    @Test
    public void aTappedTreasureTellsWhatItHoldsAndATakenOneIsRefused() throws Exception {
        // Logged out, a tap shows a NormalDialog and sends no /ARTreasureListClick.
        tap("ar1002");
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof NormalDialog && login.isShowing());
        assertNull(server.received("/ARTreasureListClick"));
        login.dismiss();
        Backend.logIn(server, ME, "secret1", "小鱼");

        // Each row holds the arid, the item line, the shop reminder and the address. Each dialog
        // is closed with rtv_see before the next tap, and only ar1004 has its get button disabled.
        String[][] treasures = {
                {"ar1001", "小鱼正在发金币(),抓紧去领取吧:)", "小鱼正在发布金币", "上海市杨浦区政立路"},
                {"ar1003", "此商家正在发折扣券(8.5折),抓紧去领取吧:)", "当前店铺正在发布折扣券", "上海市杨浦区淞沪路"},
                {"ar1004", "此商家正在发商品(帆布包),抓紧去领取吧:)", "当前店铺正在发布商品", "上海市杨浦区黄兴路"},
                {"ar1002", "此商家正在发优惠券(满100减20),抓紧去领取吧:)", "当前店铺正在发布优惠券", "上海市杨浦区国权路"},
        };
        Dialog info = null;
        for (String[] treasure : treasures) {
            if (info != null) {
                info.findViewById(R.id.rtv_see).performClick();
            }
            tap(treasure[0]);
            info = ShadowDialog.getLatestDialog();
            assertEquals(treasure[1], text(info, R.id.tv_item));
            assertEquals(treasure[2], text(info, R.id.tv_shop_remind));
            assertEquals(treasure[3], text(info, R.id.tv_adress));
            assertEquals(!treasure[0].equals("ar1004"), info.findViewById(R.id.rtv_get).isEnabled());
        }
        // ar1002 comes last, so its dialog stays open for the distance line and the pick-up.
        assertEquals("距离店铺还有191米", text(info, R.id.tv_shop_faraway));

        info.findViewById(R.id.rtv_get).performClick();
        Backend.runMainLooperUntilAnswered();
        assertEquals("ar1002", shadowOf(home).getNextStartedActivity().getStringExtra("type_id_key"));
        // The winning is stored with the coupon's text, the shop's name and the kind of treasure.
        JSONObject won = server.getStore().winnings.get(ME).get(0);
        assertEquals("满100减20", won.getString("titleleft"));
        assertEquals("街角咖啡", won.getString("titlerightup"));
        assertEquals("优惠券", won.getString("titlerightdown"));

        // the same treasure a second time, and one whose shares are all taken
        for (String arid : new String[]{"ar1002", "ar1004"}) {
            tap(arid);
            info = ShadowDialog.getLatestDialog();
            info.findViewById(R.id.rtv_get).performClick();
            Backend.runMainLooperUntilAnswered();
            assertEquals("哈哈,宝贝已经被领完了:)", Backend.latestToastText());
            assertNull(shadowOf(home).getNextStartedActivity());
            info.findViewById(R.id.rtv_see).performClick();
            ShadowLooper.idleMainLooper(); // ButterKnife takes the next tap once the looper has run
        }
        assertEquals(1, server.getStore().winnings.get(ME).size());
    }

    @Test
    public void draggingAndTheRefreshButtonAskAtTheMapCentreAndLocatingFollowsTheDeviceAgain() throws Exception {
        // a second after the map opens, it follows the device (auto-locate); a drag stops that
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A 200-pixel drag down from the centre moves the map. The next /ARTreasureList request
        // asks at the new map centre, compared as the string forms of the doubles.
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y + 200);
        touch(MotionEvent.ACTION_UP, x, y + 200);
        Backend.runMainLooperUntilAnswered();
        MapStatus status = mapView.getMap().getMapStatus();
        Map<String, String> asked = server.received("/ARTreasureList");
        assertEquals(status.target.latitude + "", asked.get("lat"));
        assertEquals(status.target.longitude + "", asked.get("longt"));

        // The refresh button sends a new request, seen as a different received map, at the same
        // centre.
        home.findViewById(R.id.iv_refrash).performClick();
        Backend.runMainLooperUntilAnswered();
        assertNotSame(asked, server.received("/ARTreasureList"));
        assertEquals(status.target.latitude + "", server.received("/ARTreasureList").get("lat"));

        // the device reports a fix a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the drag, a new fix no longer moves the map: the target stays where the drag left
        // it.
        Backend.locate(31.280241, 121.549246);
        Backend.runMainLooperUntilAnswered();
        assertEquals(status.target, mapView.getMap().getMapStatus().target);
        // The locate button turns following back on, so the next fix recentres the map to within
        // 1e-9 degrees.
        home.findViewById(R.id.iv_location).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Backend.locate(31.280241, 121.549246);
        Backend.runMainLooperUntilAnswered();
        assertEquals(31.280241, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(121.549246, mapView.getMap().getMapStatus().target.longitude, 1e-9);
    }
}
