/*
 * Tests the treasure editor reached from Home. openEditorFromHome logs in with a chosen brand flag
 * and coin balance, rebuilds Home so it logs in from the saved account, taps the title bar's right
 * text and builds the editor from the intent that Home started. Each test then fills the editor's
 * ExpandableListView menu through helpers for the picture (gallery pick, then crop), the groups
 * (one of which starts SelectModelActivity) and the text fields, and publishes, checking the toast
 * each time. Results are read from the last treasure in the server store and from the user's
 * score; the first test also checks that another user's Home map shows the treasure.
 */
package com.jaltanix.fansee.app.mapsearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Publishing a treasure from Home's title bar: picture, coins or a brand's offer, AR models; then it is on the map. */
@RunWith(RobolectricTestRunner.class)
public class EditSearchTreasureActivityTest {
    private static final String ME = "13800000113";

    private BackendServer server;
    private EditSearchTreasureActivity editor;
    private ExpandableListView menu;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Marks both the intro and the sliding-menu intro as seen, so Home opens directly.
        Backend.introSeen();
        PreferenceHelper.putBoolean("user_is_slingmenu_intro", true);
        // Fixes the device location; the published treasure's lat is later compared with it.
        Backend.locate(31.2830, 121.5490);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Logs in with the coins, opens Home (which logs in again from the stored account) and taps its title bar's right text. */
    private String openEditorFromHome(boolean brand, int coins) throws Exception {
        Backend.logIn(server, ME, "secret1", "小鱼");
        // Brand flag and coins are set at the server after the first login, so only Home's second
        // login picks them up.
        server.getStore().users.get(ME).put("isBrand", brand);
        server.getStore().users.get(ME).put("score", coins);
        // Clearing the session makes Home load the user again, which is how the new flag and score
        // reach the screen.
        UserSession.getInstance().clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.runMainLooperUntilAnswered();
        TextView right = (TextView) home.findViewById(R.id.tv_text_title_right);
        right.performClick();
        editor = Robolectric.buildActivity(EditSearchTreasureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        menu = (ExpandableListView) editor.findViewById(R.id.elv_view);
        // The right text depends on the account type; the tests assert the label for a person and
        // for a brand.
        return right.getText().toString();
    }

    private void publish(String toast) throws Exception {
        editor.findViewById(R.id.tv_text_title_right).performClick();
        // Waits for any pending server answer before reading the toast, so local checks and server
        // replies are tested the same way.
        Backend.runMainLooperUntilAnswered();
        assertEquals(toast, Backend.latestToastText());
    }

    private void pickPicture() throws Exception {
        editor.findViewById(R.id.iv_bg).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> items = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        ((ListView) items.get(0).getParent()).performItemClick(items.get(0), 1, 1);
        File photo = new File(editor.getCacheDir(), "treasure.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ShadowActivity shadow = shadowOf(editor);
        // The first request for a result is the gallery pick; answering it starts the crop
        // request, which is taken next.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tv_text_title_right).performClick();
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Waits for any request triggered by the crop result to be answered.
        Backend.runMainLooperUntilAnswered();
    }

    /** Taps the menu group; the one that picks models opens SelectModelActivity, where the first models are chosen. */
    private void tapGroup(int group, int models) throws Exception {
        // Clicks the group header by converting the group index to its flat list position, which
        // expanded groups above it would shift.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        ShadowLooper.idleMainLooper();
        // A models value of 0 means this group starts no picker, so there is nothing more to do.
        if (models == 0) {
            return;
        }
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectModelActivity picker = Robolectric.buildActivity(SelectModelActivity.class, request).setup().get();
        Backend.runMainLooperUntilAnswered();
        GridView grid = ((PullToRefreshGridView) picker.findViewById(R.id.pull_grid_view)).getRefreshableView();
        // The picker shows the three models that the server returns.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < models; i++) {
            // Each tap on a cell's container toggles that model, so the first `models` cells are
            // chosen in order.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.rl_continer).performClick();
        }
        // an unchosen cell's view, reused for the first model, shows it chosen; a tap takes it back, another chooses it again
        View cell = grid.getAdapter().getView(0, grid.getAdapter().getView(2, null, grid), grid).findViewById(R.id.rl_continer);
        assertFalse(cell.getBackground() instanceof ColorDrawable);
        cell.performClick();
        // Two taps leave the first model chosen as before, so the selection is unchanged.
        cell.performClick();
        picker.findViewById(R.id.tv_text_title_right).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed back to the editor, as the system
        // does after finish().
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void type(int id, String text) {
        ((EditText) menu.findViewById(id)).setText(text);
    }

    private JSONObject published() {
        List<JSONObject> treasures = server.getStore().treasures;
        // The newest treasure is the last entry in the store's list.
        return treasures.get(treasures.size() - 1);
    }

    @Test
    public void aPersonPublishesCoinsThatAnotherUserNearbyThenSeesOnTheMap() throws Exception {
        // A non-brand account with 100 coins sees the person label and three menu groups.
        assertEquals("发金币", openEditorFromHome(false, 100));
        assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
        // Publishing with nothing filled in first asks for a picture.
        publish("请选择图片:)");
        pickPicture();
        // Group 1 holds the coin fields: 60 coins split into 3 shares.
        tapGroup(1, 0);
        type(R.id.et_menu1_count, "60");
        type(R.id.et_menu1_share, "3");
        tapGroup(2, 2);
        // Opening the model picker sent the user's id in the model list request.
        assertEquals(ME, server.received("/CreateTreasureSelect").get("personId"));
        publish("发布成功");

        assertTrue(editor.isFinishing());
        JSONObject treasure = published();
        assertEquals("personal", treasure.getString("type"));
        assertEquals(60, treasure.getIntValue("gold"));
        assertEquals(3, treasure.getIntValue("num"));
        assertEquals(new HashSet<Object>(Arrays.asList("m1", "m2")), new HashSet<Object>(treasure.getJSONArray("model")));
        assertEquals(31.2830, treasure.getDoubleValue("lat"), 1e-9);
        // 100 coins minus the 60 published leaves 40 at the server.
        assertEquals(40, server.getStore().users.get(ME).getIntValue("score"));

        LoginManager.getInstance(editor).logout();
        // A second account logs in, so the map is loaded as another user nearby.
        Backend.logIn(server, "13800000114", "secret2", "小红");
        final MapView map = (MapView) Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.mMapview);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the map shows six overlays; the first overlay's extra info carries
                // the published treasure.
                return MapOverlays.of(map).size() == 6;
            }
        });
        assertEquals(treasure.getString("arid"), ((ARTreasureList.DatasBean.ContentBean) MapOverlays.of(map).get(0).getExtraInfo()
                .getSerializable("bundle_ar_obj")).getArid());
    }

    @Test
    public void aBrandOfferMustBeCompleteAndCoinsLeftAtTheServer() throws Exception {
        // A brand account with 10 coins sees the brand label and six menu groups.
        assertEquals("发布", openEditorFromHome(true, 10));
        assertEquals(6, menu.getExpandableListAdapter().getGroupCount());
        pickPicture();
        // With a picture but no content, the editor asks for content.
        publish("请输入发布内容:)");
        tapGroup(3, 0);
        type(R.id.et_menu3_msg1, "10");
        type(R.id.et_menu3_msg2, "50");
        type(R.id.et_menu3_count, "4");
        // The offer values 10 then 50 are rejected; swapped to 50 then 10, they are accepted and
        // published as one text entry built from both numbers.
        publish("优惠内容参数非法:)");
        type(R.id.et_menu3_msg1, "50");
        type(R.id.et_menu3_msg2, "10");
        tapGroup(5, 1);
        // a group's fields, their view reused for another group, keep one watcher each
        View offer = menu.getExpandableListAdapter().getChildView(3, 0, true, null, menu);
        menu.getExpandableListAdapter().getChildView(5, 0, true, offer, menu);
        assertEquals(1, shadowOf((EditText) offer.findViewById(R.id.et_menu3_msg1)).getWatchers().size());
        publish("发布成功");
        JSONObject coupon = published();
        assertEquals("business", coupon.getString("type"));
        // The offer treasure is of business type, with artype 1 and the 4 shares typed.
        assertEquals(1, coupon.getIntValue("artype"));
        assertEquals("[\"满50减10\"]", coupon.getJSONArray("publishing").toJSONString());
        assertEquals(4, coupon.getIntValue("num"));

        // coins: the screen checks the balance that the model picker read; the server checks it again
        openEditorFromHome(true, 100);
        pickPicture();
        tapGroup(1, 0);
        // 200 is more than the balance of 100 that the screen knows, so the screen refuses it.
        type(R.id.et_menu1_count, "200");
        type(R.id.et_menu1_share, "2");
        tapGroup(5, 1);
        publish("金币数量不足,请充值:)");
        type(R.id.et_menu1_count, "80");
        // 80 passes the screen's check against 100, but the server now holds only 50, so the
        // server refuses.
        server.getStore().users.get(ME).put("score", 50);
        publish("发布失败");
        assertFalse(editor.isFinishing());
        // The store's last treasure is still the coupon, and the server score stays at 50.
        assertEquals(coupon, published());
        assertEquals(50, server.getStore().users.get(ME).getIntValue("score"));
    }
}
