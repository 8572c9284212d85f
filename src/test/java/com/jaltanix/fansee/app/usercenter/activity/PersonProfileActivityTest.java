/*
 * Checks the profile settings screen and the shop settings screen against the in-process test
 * backend. Each test logs in as ME and seeds that user's contact fields on the server record. It
 * then opens a screen, waits until the server's data is shown, types into the fields and taps the
 * title bar's right button to save. It asserts the rejections that happen locally, the server's
 * error toast, and that the saved values land in both the server record and the local session.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.bean.usercenter.SelectPerson;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.testing.Backend;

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

/** Profile settings, opened from the user centre's 设置 (no extras), and the shop settings a brand user opens from there. */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileActivityTest {
    /**
     * The phone number doubles as the login account and as the key of the server's user map.
     */
    private static final String ME = "13800000201";

    private BackendServer server;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小明");
        // Holds the server's own record for ME, so the later asserts read what the server wrote
        // into it.
        me = server.getStore().users.get(ME);
        me.put("contactname", "李雷");
        me.put("contactphone", "13900000001");
        me.put("contactaddress", "上海市杨浦区国定路1号");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen and waits for what the server holds to be shown in the first field. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> type, final int firstField) throws Exception {
        // With no source screen the activity is built directly with no extras, and viewId is
        // ignored, so callers pass 0. Otherwise viewId is clicked on the source screen and the
        // activity it starts is returned.
        final T activity = from == null ? Robolectric.buildActivity(type).setup().get() : Backend.clickThrough(from, viewId, type);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty first field means the server's answer has not been applied yet.
                return text(activity, firstField).length() > 0;
            }
        });
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        // The title bar's right-hand text acts as the save button on both screens.
        activity.findViewById(R.id.tv_text_title_right).performClick();
    }

    private static void saveUntilClosed(final Activity activity) throws Exception {
        save(activity);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful save closes the screen, so finishing marks the end of the round
                // trip.
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void savesTheProfileAndTheNicknameFollows() throws Exception {
        PersonProfileActivity profile = open(null, 0, PersonProfileActivity.class, R.id.et_nickname);
        assertEquals("小明", text(profile, R.id.et_nickname));
        assertEquals("李雷", text(profile, R.id.et_name));
        assertEquals("上海市杨浦区国定路1号", text(profile, R.id.et_adress));
        // A user who is not a brand is not offered the shop settings entry.
        assertFalse(profile.findViewById(R.id.tv_brand_setting).isShown());

        type(profile, R.id.et_nickname, "小明明");
        // Seven digits are rejected on the device: the toast appears and no /UpdatePerson request
        // reaches the server.
        type(profile, R.id.et_phone, "1390000");
        save(profile);
        assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/UpdatePerson"));

        type(profile, R.id.et_phone, "13900000009");
        // Without the user record the server answers 该手机号未注册, and the screen stays open so the
        // user can retry. The same object is put back afterwards, so me keeps tracking the record.
        server.getStore().users.remove(ME);
        save(profile);
        Backend.waitForToast("该手机号未注册");
        assertFalse(profile.isFinishing());
        server.getStore().users.put(ME, me);
        profile.findViewById(R.id.tv_gender).performClick();
        // Picking 女 is stored by the server as gender "1".
        Backend.pickFromSheet("女");
        saveUntilClosed(profile);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明明", me.getString("nickname"));
        assertEquals("13900000009", me.getString("contactphone"));
        assertEquals("1", me.getString("gender"));
        assertEquals("小明明", UserSession.getInstance().getUserBean().getNickname());
        // The screen hands the saved person back to its caller as a serializable "data" extra with
        // RESULT_OK.
        SelectPerson result = (SelectPerson) shadowOf(profile).getResultIntent().getSerializableExtra("data");
        assertEquals("13900000009", result.getContactphone());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Saving a freshly reopened profile without touching the gender must not reset the stored
        // "1".
        saveUntilClosed(open(null, 0, PersonProfileActivity.class, R.id.et_nickname));
        assertEquals("1", me.getString("gender"));
    }

    @Test
    public void aBrandUserSavesTheShop() throws Exception {
        me.put("isBrand", true);
        me.put("brandshopname", "街角咖啡");
        me.put("brandshopaddress", "上海市杨浦区政通路2号");
        me.put("brandshoptel", "021-65550000");
        me.put("brandshopphone", "13900000003");
        // Both the server record and the local session are marked as a brand, so the profile
        // screen offers tv_brand_setting to click through.
        UserSession.getInstance().getUserBean().setIsBrand(true);
        PersonProfileActivity profile = open(null, 0, PersonProfileActivity.class, R.id.et_nickname);
        BrandProfileActivity shop = open(profile, R.id.tv_brand_setting, BrandProfileActivity.class, R.id.et_shopname);
        assertEquals("街角咖啡", text(shop, R.id.et_shopname));
        assertEquals("021-65550000", text(shop, R.id.et_tel));

        // A three-digit phone fails the same local check as on the profile screen.
        type(shop, R.id.et_phone, "139");
        save(shop);
        assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.et_shopname, "街角咖啡二店");
        type(shop, R.id.et_phone, "13900000004");
        save(shop);
        // Unlike the profile screen, a successful shop save is only confirmed by its toast, and
        // the asserts then read the server record.
        Backend.waitForToast("更新成功");
        assertEquals("街角咖啡二店", me.getString("brandshopname"));
        assertEquals("13900000004", me.getString("brandshopphone"));
    }
}
