// Part of the backend stand-in (see BackendServer): the exchange mall's paths /giftTitle, /newgift,
// /newdetail and /newgiftRedeem over the gifts of the data file (whose stock and exchange codes it
// keeps in memory), and the receiver's contact of /SelectPerson from the user's record.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Gifts {
    static final int NO_SUCH_GIFT = 30005;

    private static final String[] LIST_FIELDS = {"id", "productName", "imageAddress", "score", "convert_type"};
    private static final String[] DETAIL_FIELDS = {"productName", "subTitle", "text", "imageAddress", "score", "gift_money", "convert_type", "isHot"};
    private static final String[] CONTACT_FIELDS = {"nickname", "contactname", "contactphone", "contactaddress", "gender"};

    private final Store store;

    Gifts(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/giftTitle", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.ok(store.data.getJSONObject("gifts").getJSONArray("titles"));
            }
        });
        server.route("/newgift", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return list(params.get("titleId"), Integer.parseInt(params.get("pageIndex")), Integer.parseInt(params.get("pageSize")));
            }
        });
        server.route("/newdetail", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return detail(gift(params.get("id")));
            }
        });
        server.route("/newgiftRedeem", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return redeem(params.get("personId"), gift(params.get("productId")), params.get("code"));
            }
        });
        server.route("/SelectPerson", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return contact(params.get("personId"));
            }
        });
    }

    private JSONObject gift(String id) throws BackendServer.Refusal {
        for (Object gift : store.data.getJSONObject("gifts").getJSONArray("content")) {
            if (((JSONObject) gift).getString("id").equals(id)) {
                return (JSONObject) gift;
            }
        }
        throw new BackendServer.Refusal(NO_SUCH_GIFT, "商品不存在");
    }

    /** The page (counted from 0) of the title's gifts; size is the number of pages. isCode 1 marks the gifts redeemed by code. */
    private JSONObject list(String titleId, int pageIndex, int pageSize) {
        List<JSONObject> found = new ArrayList<>();
        for (Object gift : store.data.getJSONObject("gifts").getJSONArray("content")) {
            if (((JSONObject) gift).getString("titleId").equals(titleId)) {
                found.add(copy((JSONObject) gift, LIST_FIELDS));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = pageIndex * pageSize; i >= 0 && i < Math.min(found.size(), (pageIndex + 1) * pageSize); i++) {
            JSONObject item = found.get(i);
            item.put("isCode", "2".equals(item.getString("convert_type")) ? 1 : 0);
            page.add(item);
        }
        JSONObject answer = BackendServer.ok(page);
        answer.put("size", (found.size() + pageSize - 1) / pageSize);
        return answer;
    }

    private JSONObject detail(JSONObject gift) {
        JSONObject datas = copy(gift, DETAIL_FIELDS);
        datas.put("isFinish", gift.getIntValue("stock") > 0 ? "false" : "true");
        return BackendServer.ok(datas);
    }

    /**
     * Type 1 takes the coins, type 2 an unused exchange code; either takes one from the stock and is recorded
     * in the user's redeems. Types 4 (coins and cash) and 5 (cash) place an unpaid order and answer its Alipay
     * order string and WeChat parameters. A turn-down answers LogStatus "0" with its reason in msg.
     */
    private JSONObject redeem(String personId, JSONObject gift, String code) {
        JSONObject datas = new JSONObject(true);
        JSONObject user = personId == null ? null : store.users.get(personId);
        String type = gift.getString("convert_type");
        int score = "5".equals(type) ? 0 : gift.getIntValue("score");
        synchronized (store) {
            JSONArray usedCodes = gift.getJSONArray("usedCodes");
            if (user == null) {
                return status(datas, "0", "请先登录");
            } else if (gift.getIntValue("stock") <= 0) {
                return status(datas, "0", "商品已兑换完");
            } else if ("2".equals(type) && (code == null || !gift.getJSONArray("codes").contains(code))) {
                return status(datas, "0", "兑换码不存在");
            } else if ("2".equals(type) && usedCodes != null && usedCodes.contains(code)) {
                return status(datas, "0", "兑换码已使用");
            } else if (user.getIntValue("score") < score) {
                return status(datas, "0", "金币不足");
            }
            if ("4".equals(type) || "5".equals(type)) {
                order(datas, personId, gift, score);
                return status(datas, "1", "请支付");
            }
            if ("2".equals(type)) {
                if (usedCodes == null) {
                    usedCodes = new JSONArray();
                    gift.put("usedCodes", usedCodes);
                }
                usedCodes.add(code);
            }
            take(personId, gift, score);
        }
        return status(datas, "1", "兑换成功");
    }

    /** An order of /newgiftRedeem that /PayOrderQueryApi (Wallet) found paid, the first time: its coins and one of the stock are taken. */
    void paid(JSONObject order) throws BackendServer.Refusal {
        synchronized (store) {
            take(order.getString("personId"), gift(order.getString("productId")), order.getIntValue("score"));
        }
    }

    /** Takes the coins and one of the stock, and records the redeem and the coins spent. */
    private void take(String personId, JSONObject gift, int score) {
        JSONObject user = store.users.get(personId);
        user.put("score", user.getIntValue("score") - score);
        gift.put("stock", gift.getIntValue("stock") - 1);
        record(personId, gift);
        if (score > 0) {
            Wallet.record(store, personId, "consume", "兑换 " + gift.getString("productName"), score);
        }
    }

    private void record(String personId, JSONObject gift) {
        JSONObject redeemed = new JSONObject(true);
        redeemed.put("id", gift.getString("id"));
        redeemed.put("title", gift.getString("productName"));
        redeemed.put("subtitle", gift.getString("subTitle"));
        redeemed.put("image", gift.getString("imageAddress"));
        redeemed.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        List<JSONObject> list = store.redeems.get(personId);
        if (list == null) {
            list = new ArrayList<>();
            store.redeems.put(personId, list);
        }
        list.add(redeemed);
    }

    private void order(JSONObject datas, String personId, JSONObject gift, int score) {
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        JSONObject order = new JSONObject(true);
        order.put("out_trade_no", tradeNo);
        order.put("personId", personId);
        order.put("productId", gift.getString("id"));
        order.put("score", score);
        order.put("gift_money", gift.getString("gift_money"));
        order.put("prepayid", tradeNo);
        order.put("paid", false);
        store.giftOrders.put(tradeNo, order);
        datas.put("alipay", "out_trade_no=" + tradeNo + "&total_amount=" + gift.getString("gift_money")
                + "&subject=" + URLEncoder.encode(gift.getString("productName"), StandardCharsets.UTF_8));
        JSONObject wechat = new JSONObject(true);
        wechat.put("appid", "fansee");
        wechat.put("partnerid", "fansee");
        wechat.put("prepayid", tradeNo);
        wechat.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.put("sign", Integer.toHexString((tradeNo + wechat.getString("noncestr") + wechat.getString("timestamp")).hashCode()));
        datas.put("wechat", wechat);
    }

    /** datas: the user's contact for the receiver, as SelectPerson reads it. */
    private JSONObject contact(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "该手机号未注册");
        }
        return BackendServer.ok(copy(user, CONTACT_FIELDS));
    }

    private static JSONObject status(JSONObject datas, String logStatus, String msg) {
        datas.put("LogStatus", logStatus);
        datas.put("msg", msg);
        return BackendServer.ok(datas);
    }

    private static JSONObject copy(JSONObject from, String[] fields) {
        JSONObject copy = new JSONObject(true);
        for (String field : fields) {
            copy.put(field, from.get(field));
        }
        return copy;
    }
}
