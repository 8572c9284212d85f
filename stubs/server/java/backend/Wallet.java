// Part of the backend stand-in (see BackendServer): the wallet paths /person (coins), /ArGetList (what
// the user won), /MoneyDetail (recharges and spendings), and the recharge orders /WeChatPayApi,
// /AliPayApi and /PayOrderQueryApi. The stand-in reaches no payment provider, so an order stays unpaid
// unless a test marks it paid in the store.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

class Wallet {
    static final int BAD_AMOUNT = 70001;

    private final Store store;
    private final JSONObject config;
    /** Where the download path of this server serves a file name. */
    private String images;

    Wallet(Store store) {
        this.store = store;
        config = store.data.getJSONObject("wallet");
    }

    void addTo(BackendServer server) {
        images = "http://localhost:" + server.getPort() + "/images/";
        server.route("/person", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return person(params.get("personId"), params.get("selfPersonId"));
            }
        });
        server.route("/ArGetList", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.page(list(store.winnings, params.get("personId")), params);
            }
        });
        server.route("/MoneyDetail", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return moneyDetail(params);
            }
        });
        server.route("/WeChatPayApi", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return weChatOrder(newOrder(params, "wechat"));
            }
        });
        server.route("/AliPayApi", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return aliPayOrder(newOrder(params, "alipay"));
            }
        });
        server.route("/PayOrderQueryApi", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return query(params.get("paytype"), params.get("payorderstr"));
            }
        });
    }

    /** The PersonRes fields: the user's nickname, avatar (its download address) and coins (score), and the follows and friendship (UserCentre.relate). */
    private JSONObject person(String personId, String selfPersonId) throws BackendServer.Refusal {
        JSONObject user = user(personId);
        JSONObject datas = new JSONObject(true);
        datas.put("personId", personId);
        datas.put("nickname", user.getString("nickname"));
        datas.put("avatarAddress", user.getString("avatarImage") == null || user.getString("avatarImage").isEmpty() ? "" : images + user.getString("avatarImage"));
        datas.put("score", String.valueOf(user.getIntValue("score")));
        UserCentre.relate(store, datas, personId, selfPersonId);
        return BackendServer.ok(datas);
    }

    /** The user's records, newest first, one page of them grouped by day: content [{dates, datas [{type, title, amount, date2}]}]. */
    private JSONObject moneyDetail(Map<String, String> params) {
        String type = params.get("type");
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : list(store.moneyRecords, params.get("personId"))) {
            if (type == null || "all".equals(type) || type.equals(record.getString("type"))) {
                records.add(record);
            }
        }
        JSONObject answer = BackendServer.page(records, params);
        List<JSONObject> content = new ArrayList<>();
        JSONObject day = null;
        for (Object item : answer.getJSONArray("datas")) {
            JSONObject record = (JSONObject) item;
            Date time = new Date(record.getLongValue("time"));
            String dates = new SimpleDateFormat("yyyy-MM-dd").format(time);
            if (day == null || !dates.equals(day.getString("dates"))) {
                day = new JSONObject(true);
                day.put("dates", dates);
                day.put("datas", new ArrayList<JSONObject>());
                content.add(day);
            }
            JSONObject row = new JSONObject(true);
            row.put("type", record.getString("type"));
            row.put("title", record.getString("title"));
            row.put("amount", record.getString("amount"));
            row.put("date2", new SimpleDateFormat("HH:mm").format(time));
            day.getJSONArray("datas").add(row);
        }
        JSONObject datas = new JSONObject(true);
        datas.put("content", content);
        answer.put("datas", datas);
        return answer;
    }

    /** Stores an unpaid order of cny yuan; a coin recharge (ptype 4) brings cny x coinsPerYuan coins. */
    private JSONObject newOrder(Map<String, String> params, String paytype) throws BackendServer.Refusal {
        String personId = params.get("personId");
        user(personId);
        BigDecimal cny;
        try {
            cny = new BigDecimal(params.get("cny")).setScale(2);
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal(BAD_AMOUNT, "金额有误");
        }
        if (cny.signum() <= 0) {
            throw new BackendServer.Refusal(BAD_AMOUNT, "金额有误");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        order.put("personId", personId);
        order.put("paytype", paytype);
        order.put("ptype", params.get("ptype"));
        order.put("pid", params.get("pid"));
        order.put("cny", cny.toPlainString());
        order.put("gold", "4".equals(params.get("ptype")) ? cny.multiply(config.getBigDecimal("coinsPerYuan")).intValue() : 0);
        order.put("paid", false);
        store.payOrders.put(order.getString("orderId"), order);
        return order;
    }

    /** The parameters the WeChat SDK's PayReq takes, signed as WeChat asks (MD5 of the sorted fields and the key). */
    private JSONObject weChatOrder(JSONObject order) {
        JSONObject datas = new JSONObject(true);
        datas.put("appid", config.getString("wechatAppId"));
        datas.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        datas.put("package", "Sign=WXPay");
        datas.put("partnerid", config.getString("wechatPartnerId"));
        datas.put("prepayid", "wx" + order.getString("orderId"));
        datas.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String key : datas.keySet()) {
            signed.append(key).append('=').append(datas.getString(key)).append('&');
        }
        datas.put("sign", md5(signed.append("key=").append(config.getString("wechatKey")).toString()));
        order.put("prepayid", datas.getString("prepayid"));
        return BackendServer.ok(datas);
    }

    /** datas.data: the order string that Alipay's PayTask takes. */
    private JSONObject aliPayOrder(JSONObject order) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.getString("orderId"));
        biz.put("total_amount", order.getString("cny"));
        biz.put("subject", config.getString("subject"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        JSONObject datas = new JSONObject(true);
        datas.put("LogStatus", "1");
        datas.put("msg", "下单成功");
        // The order string carries no sign, sign_type or timestamp, which Alipay's app payment
        // needs in the string given to PayTask.
        datas.put("data", "app_id=" + config.getString("alipayAppId") + "&biz_content="
                + URLEncoder.encode(biz.toJSONString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0");
        return BackendServer.ok(datas);
    }

    /**
     * Finds the recharge or gift order in what the SDK answered the app (WeChat's PayResp, Alipay's result map);
     * LogStatus "1" only when the order is paid, and then, once, a recharge's coins are credited and recorded
     * or a gift order is redeemed (Gifts.paid).
     */
    private JSONObject query(String paytype, String payorderstr) throws BackendServer.Refusal {
        JSONObject order = null;
        try {
            JSONObject answer = JSON.parseObject(payorderstr);
            if ("wechat".equals(paytype)) {
                List<JSONObject> orders = new ArrayList<>(store.payOrders.values());
                orders.addAll(store.giftOrders.values());
                for (JSONObject stored : orders) {
                    if (stored.getString("prepayid") != null && stored.getString("prepayid").equals(answer.getString("prepayId"))) {
                        order = stored;
                    }
                }
            } else if ("alipay".equals(paytype)) {
                JSONObject result = JSON.parseObject(answer.getString("result"));
                String tradeNo = result.getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no");
                order = store.payOrders.containsKey(tradeNo) ? store.payOrders.get(tradeNo) : store.giftOrders.get(tradeNo);
            }
        } catch (RuntimeException e) {
            order = null;
        }
        JSONObject datas = new JSONObject(true);
        boolean paid = order != null && order.getBooleanValue("paid");
        datas.put("LogStatus", paid ? "1" : "0");
        datas.put("msg", paid ? "支付成功" : "订单未支付");
        if (paid && !order.getBooleanValue("credited")) {
            order.put("credited", true);
            if (store.giftOrders.containsValue(order)) {
                new Gifts(store).paid(order);
            } else {
                JSONObject user = store.users.get(order.getString("personId"));
                int gold = order.getIntValue("gold");
                user.put("score", user.getIntValue("score") + gold);
                record(store, order.getString("personId"), "recharge", config.getString("subject"), gold);
            }
        }
        return BackendServer.ok(datas);
    }

    /** Records a recharge or a spending ("consume") of coins in the person's money history, newest first. */
    static void record(Store store, String personId, String type, String title, int amount) {
        JSONObject record = new JSONObject(true);
        record.put("type", type);
        record.put("title", title);
        record.put("amount", String.valueOf(amount));
        record.put("time", System.currentTimeMillis());
        store.moneyRecords.putIfAbsent(personId, new CopyOnWriteArrayList<JSONObject>());
        store.moneyRecords.get(personId).add(0, record);
    }

    private JSONObject user(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "用户不存在");
        }
        return user;
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String personId) {
        List<JSONObject> list = personId == null ? null : lists.get(personId);
        return list == null ? Collections.<JSONObject>emptyList() : new ArrayList<>(list);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
