/*
 * Tests the wallet, the money history and recharging against a local backend while logged in as
 * ME, with the server reporting orders unpaid until a test marks one paid. List rows are read by
 * asking the wrapped adapter for a fresh row view and collecting its TextViews depth-first; the
 * wait helpers pump the main looper until rows, a text or a dialog text appear. For WeChat,
 * weChatPresent swaps PayManager's private iwxapi for a reflective proxy that answers the presence
 * checks and records each sendReq before forwarding it. weChatAnswers sends a PayResp through the
 * SDK's channel and builds WXPayEntryActivity from the captured intent. tearDown clears that
 * field, logs out of both LoginManager and the EMClient chat client, and stops the server.
 */
package com.jaltanix.fansee.app.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.PayManager;
import com.jaltanix.fansee.testing.Backend;
import com.jaltanix.fansee.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The wallet (coins and winnings), the money history, and recharging by WeChat and by Alipay, which stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String ME = "13800000171";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the long suffix keeps the product in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小金");
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the field first stops the proxy, and the list it records into, from staying in
        // the PayManager singleton for later tests.
        weChatApi(null);
        LoginManager.getInstance(context).logout();
        EMClient.getInstance().logout(true, null);
        server.stop();
    }

    /** As its caller starts it: the wallet (HomeActivity's 支付), the history and the recharge (the wallet's buttons) take no extras. */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Running the tasks the click posted makes toasts and started activities visible right
        // after it returns.
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_list_view)).getRefreshableView();
    }

    /** The screen's own adapter, inside the list's header and footer wrapper. */
    private static ListAdapter rows(ListView list) {
        // The adapter is null until the screen sets one; after that it is unwrapped from the
        // HeaderViewListAdapter that the pull-to-refresh list wraps it in.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The texts of a list row as its adapter shows it, in layout order. */
    private static List<String> row(ListView list, int position) {
        List<String> texts = new ArrayList<String>();
        // A null convertView makes the adapter build a new row, so nothing on screen has to be
        // laid out first.
        collect(rows(list).getView(position, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Subclasses of TextView such as Button and EditText also count as text, and children are
        // visited in index order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void waitForRows(final ListView list, final int count) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checking for null first keeps the wait from failing before the adapter has been
                // set.
                return rows(list) != null && rows(list).getCount() == count;
            }
        });
    }

    /** The latest dialog's views with the text. */
    private static List<View> dialogTexts(String text) {
        ArrayList<View> found = new ArrayList<View>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing is searched, so a dismissed dialog gives an empty list.
        if (dialog != null && dialog.isShowing()) {
            // findViewsWithText matches views whose text contains the string, ignoring case.
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found;
    }

    private static View dialogText(String text) {
        // Throws if no view matches, so callers wait for the text first.
        return dialogTexts(text).get(0);
    }

    private static void waitForDialogText(final String text) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialogTexts(text).isEmpty();
            }
        });
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static JSONObject record(String type, String title, String amount, long time) {
        return new JSONObject().fluentPut("type", type).fluentPut("title", title).fluentPut("amount", amount).fluentPut("time", time);
    }

    @Test
    public void walletShowsTheCoinsAndWhatTheUserWon() throws Exception {
        // score holds the coin count that the wallet shows.
        server.getStore().users.get(ME).put("score", 120);
        JSONObject won = new JSONObject().fluentPut("redeemcode", "R2002").fluentPut("rcuse", 0).fluentPut("time", "2026-12-31")
                .fluentPut("titleleft", "8.5折").fluentPut("titlerightup", "纸页书店").fluentPut("titlerightdown", "全场通用");
        JSONObject used = new JSONObject().fluentPut("redeemcode", "R1001").fluentPut("rcuse", 1).fluentPut("time", "2026-06-30")
                .fluentPut("titleleft", "满100减20").fluentPut("titlerightup", "街角咖啡").fluentPut("titlerightdown", "咖啡饮品");
        server.getStore().winnings.put(ME, new CopyOnWriteArrayList<JSONObject>(Arrays.asList(won, used)));

        MyPayActivity pay = open(MyPayActivity.class);
        ListView list = list(pay);
        waitForRows(list, 2);
        waitForText((TextView) pay.findViewById(R.id.tv_gold_count), "120");
        // Row texts in layout order: discount, shop, scope, redeem code, expiry date, then status;
        // rcuse 0 shows 未使用 and 1 shows 已使用.
        assertEquals(Arrays.asList("8.5折", "纸页书店", "全场通用", "R2002", "2026-12-31", "未使用"), row(list, 0));
        assertEquals(Arrays.asList("满100减20", "街角咖啡", "咖啡饮品", "R1001", "2026-06-30", "已使用"), row(list, 1));

        // ListView positions include header rows, so the adapter's index 1 is shifted by the
        // header count.
        list.performItemClick(rows(list).getView(1, null, list), list.getHeaderViewsCount() + 1, 1);
        assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        // Tapping a won item copies its redeem code to the clipboard.
        assertEquals("R1001", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        click(pay.findViewById(R.id.tv_text_title_right));
        assertEquals(MoneyDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        click(pay.findViewById(R.id.tv_recharge));
        assertEquals(ReChangeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // logged out: the server knows no such person, the wallet shows no coins, and 明细 asks for a log-in
        LoginManager.getInstance(context).logout();
        MyPayActivity guest = open(MyPayActivity.class);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Logged out, the wallet still asks /person, but with an empty personId.
                return server.received("/person") != null && "".equals(server.received("/person").get("personId"));
            }
        });
        // One more idle pass applies the reply before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) guest.findViewById(R.id.tv_gold_count)).getText().toString());
        click(guest.findViewById(R.id.tv_text_title_right));
        waitForDialogText("您还未登录请先去登录");
    }

    @Test
    public void moneyHistoryListsTheRecordsByDayAndPages() throws Exception {
        List<JSONObject> records = new CopyOnWriteArrayList<JSONObject>();
        // Noon today is the newest record; the others step back 12 hours each, so they alternate
        // between midnight and noon on successive days.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long newest = noon.getTimeInMillis();
        records.add(record("consume", "兑换 帆布包", "30", newest));
        // Fifteen recharges of i*100 bring the total to 16 records: the first page holds 15, and
        // the pull-up brings the 16th (+1500).
        for (int i = 1; i < 16; i++) {
            records.add(record("recharge", "金币充值", String.valueOf(i * 100), newest - i * DAY / 2));
        }
        server.getStore().moneyRecords.put(ME, records);

        MoneyDetailActivity history = open(MoneyDetailActivity.class);
        ListView list = list(history);
        waitForRows(list, 15);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(Arrays.asList(day.format(new Date(newest)), "兑换 帆布包", "12:00", "-30"), row(list, 0));
        // The 00:00 recharge falls on the same day as the row above, so its day header is blank.
        assertEquals(Arrays.asList("", "金币充值", "00:00", "+100"), row(list, 1));
        // Two half-days back is noon yesterday, which starts a new day header.
        assertEquals(Arrays.asList(day.format(new Date(newest - DAY)), "金币充值", "12:00", "+200"), row(list, 2));

        // Calls the pull-up handler directly with no view instead of dragging the list.
        history.onPullUpToRefresh(null);
        waitForRows(list, 16);
        assertEquals("+1500", row(list, 15).get(3));
        // The second page is requested with index 1.
        assertEquals("1", server.received("/MoneyDetail").get("pageIndex"));
    }

    /** Stands in for the WeChat app's presence (the SDK's two presence queries answer yes); the rest goes to the SDK. */
    public static List<BaseReq> weChatPresent() throws Exception {
        // The real SDK object is captured before the field is replaced, so the proxy can forward
        // calls to it.
        final IWXAPI sdk = PayManager.getInstance().getIWXAPI(RuntimeEnvironment.getApplication());
        final List<BaseReq> handed = new ArrayList<BaseReq>();
        weChatApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("isWXAppInstalled")) {
                    return true;
                }
                if (method.getName().equals("getWXAppSupportAPI")) {
                    // A fixed support value is returned without querying the device.
                    return 570425345;
                }
                if (method.getName().equals("sendReq")) {
                    // The request is recorded and then still forwarded to the SDK below.
                    handed.add((BaseReq) args[0]);
                }
                return method.invoke(sdk, args);
            }
        }));
        return handed;
    }

    public static void weChatApi(IWXAPI api) throws Exception {
        Field field = PayManager.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        // Writes the private field on the PayManager singleton; passing null clears it.
        field.set(PayManager.getInstance(), api);
    }

    /** WeChat's answer to the payment, sent through the SDK's channel with the token WeChat adds, opens WXPayEntryActivity. */
    public static WXPayEntryActivity weChatAnswers(String prepayId) {
        Context context = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // errCode 0 reports success from WeChat, yet the screen shows 支付失败 while the server's
        // order is unpaid, so the outcome follows the order query.
        resp.errCode = 0;
        resp.prepayId = prepayId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(context, args);
        // The SDK's send starts an activity, and that intent is taken from the application's queue
        // of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void rechargeByWeChatOrdersAndTheOrderQueryAnswersUnpaid() throws Exception {
        ReChangeActivity recharge = open(ReChangeActivity.class);
        click(recharge.findViewById(R.id.rtv_100));
        // Without the presence proxy, recharging stops at the outdated-WeChat toast and no order
        // is requested.
        click(recharge.findViewById(R.id.rtv_recharge));
        assertEquals("您的微信版本过低，请升级", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/WeChatPayApi"));

        final List<BaseReq> handed = weChatPresent();
        ((EditText) recharge.findViewById(R.id.et_gold_coin_count)).setText("");
        // With the amount field empty, the minimum-of-10 toast shows and no order is placed.
        click(recharge.findViewById(R.id.rtv_recharge));
        assertEquals("请输入或选择充值数量^_^,不能小于10", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/WeChatPayApi"));

        // 200 coins order "20.00" yuan, and 500 order "50.00" below, which is 10 coins per yuan.
        click(recharge.findViewById(R.id.rtv_200));
        click(recharge.findViewById(R.id.rtv_recharge));
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !handed.isEmpty();
            }
        });
        PayReq req = (PayReq) handed.get(0);
        // The store holds this test's single order, so the first value is the one just created.
        JSONObject order = server.getStore().payOrders.values().iterator().next();
        assertEquals(Arrays.asList(ME, "wechat", "20.00", 200, req.prepayId),
                Arrays.asList(order.get("personId"), order.get("paytype"), order.get("cny"), order.get("gold"), order.get("prepayid")));

        WXPayEntryActivity entry = weChatAnswers(req.prepayId);
        waitForDialogText("支付失败");
        // 继续充值 closes the pay entry screen after the failed answer, and the order query was sent
        // with paytype wechat.
        click(dialogText("继续充值"));
        assertTrue(entry.isFinishing());
        assertEquals("wechat", server.received("/PayOrderQueryApi").get("paytype"));
        assertEquals(0, server.getStore().users.get(ME).getIntValue("score"));

        // only a test marks an order paid: then the same answer credits the coins, and the wallet shows them
        order.put("paid", true);
        weChatAnswers(req.prepayId);
        waitForDialogText("支付成功");
        click(dialogText("回到钱包"));
        assertEquals(200, server.getStore().users.get(ME).getIntValue("score"));
        // The credit adds a recharge record at the head of the money history.
        assertEquals("recharge", server.getStore().moneyRecords.get(ME).get(0).getString("type"));
        // 回到钱包 starts the wallet from the recharge screen, and that intent is built into a new
        // wallet that shows the credited 200.
        Intent back = shadowOf(recharge).getNextStartedActivity();
        MyPayActivity wallet = Robolectric.buildActivity(MyPayActivity.class, back).setup().get();
        waitForText((TextView) wallet.findViewById(R.id.tv_gold_count), "200");
    }

    @Test
    public void rechargeByAlipayRunsPayTaskAndStaysUnpaid() throws Exception {
        ReChangeActivity recharge = open(ReChangeActivity.class);
        click(recharge.findViewById(R.id.rtv_pay_zfb));
        EditText count = (EditText) recharge.findViewById(R.id.et_gold_coin_count);
        count.setText("0");
        // The field does not keep 0; it reads empty right after it is set.
        assertEquals("", count.getText().toString());
        click(recharge.findViewById(R.id.rtv_recharge));
        assertEquals("请输入或选择充值数量^_^,不能小于10", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/AliPayApi"));

        click(recharge.findViewById(R.id.rtv_500));
        // The Alipay task's result string, which contains resultStatus, is forwarded to the order
        // query as payorderstr, and the order stays unpaid with no coins added.
        click(recharge.findViewById(R.id.rtv_recharge));
        waitForDialogText("支付失败");
        JSONObject order = server.getStore().payOrders.values().iterator().next();
        assertEquals(Arrays.asList(ME, "alipay", "50.00", 500, false),
                Arrays.asList(order.get("personId"), order.get("paytype"), order.get("cny"), order.get("gold"), order.get("paid")));
        assertEquals("alipay", server.received("/PayOrderQueryApi").get("paytype"));
        assertTrue(server.received("/PayOrderQueryApi").get("payorderstr").contains("resultStatus"));
        assertEquals(0, server.getStore().users.get(ME).getIntValue("score"));
    }
}
