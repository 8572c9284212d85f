/*
 * Drives ProductActivity against a backend whose logged-in user ME gets 800 coins and a stored
 * contact in setUp. It checks redeeming through the pay-commit dialog for coin, code, WeChat and
 * Alipay gifts. open waits until the gift is shown, and commitDialog taps 马上兑换 and waits for the
 * contact answer before finding the dialog by its 确定 view. sure and resultTexts then find the
 * result dialog by its NormalDialog type. After each step the server store is read, so coins,
 * stock, redeems and gift orders show exactly what was taken.
 */
package com.jaltanix.fansee.app.exchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.NormalDialog;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.activity.WalletTest;
import com.jaltanix.fansee.app.usercenter.activity.CollectListActivity;
import com.jaltanix.fansee.app.usercenter.activity.PersonProfileActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.SelectPerson;
import com.jaltanix.fansee.testing.Backend;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A gift's detail, opened with the extras of the mall's grid, and redeeming it in the pay-commit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    private static final String ME = "13800000161";

    private BackendServer server;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小明");
        // me is the store's own user object, so puts here change the server's answers, and later
        // reads see its deductions.
        me = server.getStore().users.get(ME);
        // 800 coins cover the 500-coin gift and the 200 coins of the coins-plus-cash gift.
        me.put("score", 800);
        me.put("contactname", "李雷");
        me.put("contactphone", "13900000001");
        me.put("contactaddress", "上海市杨浦区国定路1号");
    }

    @After
    public void tearDown() throws Exception {
        // Resetting WalletTest's WeChat API keeps one test's API from carrying into the next;
        // logout and server stop follow.
        WalletTest.weChatApi(null);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Opens the gift's detail with the extras that the mall's grid sends. */
    private static ProductActivity open(String id, int isCode) throws Exception {
        // isCode is 1 for the code gifts and 0 for the others in these tests.
        return open(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("product_id_key", id).putExtra("ISCODE_KEY", isCode));
    }

    /** Starts the detail screen and runs the main looper until it shows the gift. */
    static ProductActivity open(Intent intent) throws Exception {
        final ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tv_goods stays empty until the detail answer is bound, so non-empty text marks
                // the load as done.
                return ((TextView) product.findViewById(R.id.tv_goods)).getText().length() > 0;
            }
        });
        return product;
    }

    /** Taps the view and lets the main looper run, as a user's next tap comes later. */
    private static void tap(View view) {
        view.performClick();
        // Idling after each tap runs what the tap posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog on screen that holds the view, or the result dialog (a NormalDialog) when id is 0. */
    private static Dialog shownDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest shown dialog backwards, so the latest match wins.
        // isShowing skips dialogs that are no longer on screen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // An id of 0 selects by type, since the result dialog is looked for as a NormalDialog
            // and not by a view.
            if (dialog.isShowing() && (id == 0 ? dialog instanceof NormalDialog : dialog.findViewById(id) != null)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps 马上兑换 and returns the pay-commit dialog once the receiver's contact has been answered. */
    private static Dialog commitDialog(ProductActivity product) throws Exception {
        tap(product.findViewById(R.id.rtv_exchange));
        // The dialog opens only after the contact request is answered, so waiting must come before
        // the search.
        Backend.runMainLooperUntilAnswered();
        return shownDialog(R.id.rtv_sure);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps 确定 and returns the texts of the result dialog that the answer brings. */
    private static String sure(Dialog commit) throws Exception {
        tap(commit.findViewById(R.id.rtv_sure));
        return resultTexts();
    }

    /** The texts of the result dialog, once it shows. */
    private static String resultTexts() throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialog(0) != null;
            }
        });
        // The dialog is looked up again after the wait, and its texts are walked from its decor
        // view.
        return ExchangeActivityTest.shownTexts(shownDialog(0).getWindow().getDecorView()).toString();
    }

    /** Taps the result dialog's button. */
    private static void tapResult(String button) {
        ExchangeActivityTest.tapText(shownDialog(0).getWindow().getDecorView(), button);
    }

    @Test
    public void redeemsForCoinsToTheReceiverPickedInTheProfile() throws Exception {
        // Without an address the stored contact is incomplete: the dialog's address line starts
        // empty, and 确定 only shows a toast.
        me.remove("contactaddress");
        ProductActivity product = open("g202", 0);
        // g202 is a coin gift: its cost line shows 500 coins and iv_hot is shown.
        assertEquals("[电影票, 全国通用, 消耗金币:500, 一张2D电影票, 马上兑换]",
                ExchangeActivityTest.shownTexts(product.findViewById(android.R.id.content)).toString());
        assertTrue(product.findViewById(R.id.iv_hot).isShown());

        Dialog commit = commitDialog(product);
        assertEquals("", text(commit, R.id.tv_address));
        tap(commit.findViewById(R.id.rtv_sure));
        assertEquals("请添加资料", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/newgiftRedeem"));

        tap(commit.findViewById(R.id.tv_address));
        // Tapping the address line starts PersonProfileActivity for a result, which the test
        // answers in place of the user.
        ShadowActivity.IntentForResult picker = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(PersonProfileActivity.class.getName(), picker.intent.getComponent().getClassName());
        SelectPerson receiver = new SelectPerson();
        receiver.setContactname("韩梅梅");
        receiver.setContactphone("13900000002");
        receiver.setContactaddress("北京市海淀区中关村大街1号");
        // Gender "1" is shown as 女士 in the address line below.
        receiver.setGender("1");
        shadowOf(product).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", receiver));
        assertEquals("韩梅梅 女士 13900000002\n北京市海淀区中关村大街1号", text(commit, R.id.tv_address));
        CharSequence address = ((TextView) commit.findViewById(R.id.tv_address)).getText();
        assertEquals(2, new SpannedString(address).getSpans(0, address.length(), StyleSpan.class).length); // name and phone in bold

        assertEquals("[兑换结果, 兑换成功, 继续兑换, 回到商城]", sure(commit));
        // 800 coins minus the 500 cost leaves 300.
        assertEquals(300, me.getIntValue("score"));
        // One redeem takes one unit of stock from the stored gift, leaving 4.
        assertEquals(4, server.getStore().data.getJSONObject("gifts").getJSONArray("content").getJSONObject(4).getIntValue("stock"));
        assertEquals("电影票", server.getStore().redeems.get(ME).get(0).getString("title"));

        tapResult("回到商城");
        // 回到商城 starts ExchangeActivity and finishes the detail.
        assertEquals(ExchangeActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        assertTrue(product.isFinishing());
    }

    @Test
    public void codeAndPaymentTypes() throws Exception {
        // g201 is a code gift, so its cost line asks for a code instead of coins.
        ProductActivity product = open("g201", 1);
        assertEquals("请输入兑换码兑换", ((TextView) product.findViewById(R.id.tv_score)).getText().toString());
        Dialog commit = commitDialog(product);
        assertEquals("李雷 先生 13900000001\n上海市杨浦区国定路1号", text(commit, R.id.tv_address));
        // tv_wx is hidden for a code gift, so no payment type is offered.
        assertFalse(commit.findViewById(R.id.tv_wx).isShown());
        tap(commit.findViewById(R.id.rtv_sure));
        Backend.runMainLooperUntilAnswered();
        // With no code typed, the tap sends no redeem request.
        assertNull(server.received("/newgiftRedeem"));
        ((TextView) commit.findViewById(R.id.cet_code)).setText("CAFE2024A");
        assertEquals("[兑换结果, 兑换成功, 继续兑换, 回到商城]", sure(commit));
        // A code redeem takes no coins: the score stays 800.
        assertEquals(800, me.getIntValue("score"));
        tapResult("继续兑换");
        commit = commitDialog(product);
        ((TextView) commit.findViewById(R.id.cet_code)).setText("CAFE2024A");
        tap(commit.findViewById(R.id.rtv_sure));
        // Reusing the same code is refused by the server, and its message shows as a toast.
        Backend.waitForToast("兑换码已使用");

        product = open("g102", 0);
        // g102 costs 200 coins plus 29.9 cash on two lines, while g103 below costs cash only.
        assertEquals("消耗金币:200\n需要现金:29.9", ((TextView) product.findViewById(R.id.tv_score)).getText().toString());
        commit = commitDialog(product);
        // Gifts that are not code gifts hide the code field.
        assertFalse(commit.findViewById(R.id.cet_code).isShown());
        tap(commit.findViewById(R.id.rtv_sure));
        // No WeChat API has been set through WalletTest in this test, and the screen toasts that
        // WeChat is too old instead of paying.
        Backend.waitForToast("您的微信版本过低，请升级");

        product = open("g103", 0);
        assertEquals("需要现金:99", ((TextView) product.findViewById(R.id.tv_score)).getText().toString());
        commit = commitDialog(product);
        // Picking Alipay before 确定 makes the order query carry paytype alipay. The order stays
        // unpaid, so the result is 支付失败.
        tap(commit.findViewById(R.id.tv_zfb));
        assertEquals("[兑换结果, 支付失败, 继续兑换, 回到商城]", sure(commit));
        assertEquals("alipay", server.received("/PayOrderQueryApi").get("paytype"));
        // Both cash attempts left a gift order, neither paid. Coins are untouched, and the code
        // redeem is still the only one.
        assertEquals(2, server.getStore().giftOrders.size());
        for (JSONObject order : server.getStore().giftOrders.values()) {
            assertFalse(order.getBooleanValue("paid"));
        }
        assertEquals(800, me.getIntValue("score"));
        assertEquals(1, server.getStore().redeems.get(ME).size());
    }

    /** WeChat answers the payment of the prepay id; returns the texts of the result dialog that the order query brings. */
    private static String weChatAnswers(String prepayId) throws Exception {
        // WalletTest reports the payment answer, and the screen queries the order and shows the
        // result. Tapping 继续兑换 afterwards lets the next call find a fresh result dialog.
        WalletTest.weChatAnswers(prepayId);
        String texts = resultTexts();
        tapResult("继续兑换");
        return texts;
    }

    @Test
    public void aCashRedeemIsTakenOnceItsOrderIsPaid() throws Exception {
        // The returned list collects the requests handed to WeChat, which is how the test gets the
        // prepay id.
        final List<BaseReq> handed = WalletTest.weChatPresent();
        tap(commitDialog(open("g102", 0)).findViewById(R.id.rtv_sure));
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !handed.isEmpty();
            }
        });
        // The prepay id is also the key of this gift order in the store.
        String prepayId = ((PayReq) handed.get(0)).prepayId;
        // The gift at index 1 of the store's content is the one whose stock drops from 3 to 2
        // below.
        JSONObject gift = server.getStore().data.getJSONObject("gifts").getJSONArray("content").getJSONObject(1);
        WalletTest.weChatAnswers(prepayId);
        assertEquals("[兑换结果, 支付失败, 继续兑换, 回到商城]", resultTexts());
        shownDialog(0).onBackPressed(); // closed without its buttons: the next result shows its own message
        // An unpaid order takes nothing: 800 coins and a stock of 3 remain, and no redeem is
        // stored.
        assertEquals("[800, 3]", Arrays.asList(me.getIntValue("score"), gift.getIntValue("stock")).toString());
        assertNull(server.getStore().redeems.get(ME));

        // only a test marks an order paid: then the coins and one of the stock are taken, once
        server.getStore().giftOrders.get(prepayId).put("paid", true);
        // A paid order turns the same answer into 支付成功.
        assertEquals("[兑换结果, 支付成功, 继续兑换, 回到商城]", weChatAnswers(prepayId));
        assertEquals("[兑换结果, 支付成功, 继续兑换, 回到商城]", weChatAnswers(prepayId));
        // Two answers for one paid order take coins and stock only once: 800 − 200 = 600 coins and
        // 3 − 1 = 2 in stock.
        assertEquals("[600, 2]", Arrays.asList(me.getIntValue("score"), gift.getIntValue("stock")).toString());
        CollectListActivity redeemed = Robolectric.buildActivity(CollectListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CollectListActivity.class).putExtra("view_model_key", R.string.user_center_menu3)).setup().get();
        // The user-center list opened with menu3 then shows the redeemed gift.
        Backend.waitForText(redeemed.findViewById(R.id.pull_list_view), "保温杯");
    }

    @Test
    public void turnedDownRedeemsShowTheServersMessage() throws Exception {
        // 100 coins are too few for g101, so the server turns the redeem down with 金币不足.
        me.put("score", 100);
        ProductActivity product = open("g101", 0);
        tap(commitDialog(product).findViewById(R.id.rtv_sure));
        Backend.waitForToast("金币不足");

        // 700 coins cover one redeem, which takes 300 and leaves 400. The next try then finds the
        // gift sold out.
        me.put("score", 700);
        Dialog commit = commitDialog(product);
        assertEquals("[兑换结果, 兑换成功, 继续兑换, 回到商城]", sure(commit));
        tapResult("继续兑换");
        tap(commitDialog(product).findViewById(R.id.rtv_sure));
        Backend.waitForToast("商品已兑换完");
        assertEquals(400, me.getIntValue("score"));
        product = open("g101", 0);
        // Reopened, the detail shows the sold-out message on the exchange button and disables it.
        assertEquals("商品已兑换完", ((TextView) product.findViewById(R.id.rtv_exchange)).getText().toString());
        assertFalse(product.findViewById(R.id.rtv_exchange).isEnabled());

        product = open("g201", 1);
        commit = commitDialog(product);
        ((TextView) commit.findViewById(R.id.cet_code)).setText("CAFE2024X");
        tap(commit.findViewById(R.id.rtv_sure));
        // An unknown code is refused with the server's 兑换码不存在.
        Backend.waitForToast("兑换码不存在");
    }
}
