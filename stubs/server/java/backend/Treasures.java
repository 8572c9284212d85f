// Part of the backend stand-in (see BackendServer): the treasure map's paths /ARTreasureList,
// /ARTreasureListClick, /ARTreasureReceive, /CreateTreasureSelect and /CreateTreasureSubmit, over the
// treasures of the store (those of the data file and the published ones).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Treasures {
    static final int NO_SUCH_TREASURE = 70001;
    static final int NO_PICTURE = 70002;
    static final int NO_LOCATION = 70003;
    static final int NO_SUCH_MODEL = 70004;
    static final int BAD_SHARES = 70005;
    static final int NOT_ENOUGH_COINS = 70006;

    private static final double EARTH_RADIUS_METRES = 6371000;
    /** The fields of a treasure that the map's list shows (ARTreasureList's ContentBean). */
    private static final String[] LIST_FIELDS = {"arid", "type", "artype", "nickname", "arthumbnailpic", "lat", "lng", "publishing"};
    private static final String[] KINDS = {"", "优惠券", "折扣券", "商品"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Treasures(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/ARTreasureList", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return list(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("longt")),
                        Integer.parseInt(params.get("arnum")), "1".equals(params.get("needdistance")));
            }
        });
        server.route("/ARTreasureListClick", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                JSONObject treasure = find(params.get("arid"));
                JSONObject datas = status(treasure.getIntValue("num") > 0, "宝贝还有" + treasure.getIntValue("num") + "份", "宝贝已经被领完了");
                datas.put("address", treasure.getString("address"));
                return BackendServer.ok(datas);
            }
        });
        server.route("/ARTreasureReceive", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return receive(user(params.get("personId")), find(params.get("arid")));
            }
        });
        server.route("/CreateTreasureSelect", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return select(user(params.get("personId")), Integer.parseInt(params.get("pageIndex")), Integer.parseInt(params.get("pageSize")));
            }
        });
        server.route("/CreateTreasureSubmit", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return submit(user(params.get("personId")), params);
            }
        });
    }

    /** The treasures within finddistance of the position (all of them when asked), nearest first, at most count. */
    private JSONObject list(final double lat, final double lng, int count, boolean all) {
        JSONObject treasures = store.data.getJSONObject("treasures");
        int findDistance = treasures.getIntValue("finddistance");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject treasure : store.treasures) {
            if (all || distance(lat, lng, treasure) <= findDistance) {
                found.add(treasure);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        List<JSONObject> content = new ArrayList<>();
        for (JSONObject treasure : found.subList(0, Math.min(count, found.size()))) {
            JSONObject item = new JSONObject(true);
            for (String field : LIST_FIELDS) {
                item.put(field, treasure.get(field));
            }
            content.add(item);
        }
        JSONObject datas = new JSONObject(true);
        datas.put("finddistance", findDistance);
        datas.put("pickupdistance", treasures.getIntValue("pickupdistance"));
        datas.put("content", content);
        return BackendServer.ok(datas);
    }

    /**
     * One share of the treasure for the person, once each while shares are left (else LogStatus "0"): coins go to
     * the person's score (the coins left divided by the shares left), anything else to the person's winnings.
     */
    private JSONObject receive(JSONObject user, JSONObject treasure) {
        String personId = user.getString("personId");
        synchronized (treasure) {
            JSONArray takers = treasure.getJSONArray("takers");
            if (takers == null) {
                takers = new JSONArray();
                treasure.put("takers", takers);
            }
            int left = treasure.getIntValue("num");
            if (left <= 0 || takers.contains(personId)) {
                return BackendServer.ok(status(false, "", left <= 0 ? "宝贝已经被领完了" : "你已经领取过这个宝贝了"));
            }
            takers.add(personId);
            treasure.put("num", left - 1);
            int artype = treasure.getIntValue("artype");
            if (artype == 4) {
                int coins = treasure.getIntValue("gold") / left;
                treasure.put("gold", treasure.getIntValue("gold") - coins);
                synchronized (user) {
                    user.put("score", user.getIntValue("score") + coins);
                }
                return BackendServer.ok(status(true, "获得" + coins + "金币", ""));
            }
            String prize = treasure.getJSONArray("publishing").getString(0) + (artype == 2 ? "折" : "");
            JSONObject item = new JSONObject(true);
            item.put("rcuse", 0);
            item.put("redeemcode", String.format("%08d", random.nextInt(100000000)));
            item.put("time", LocalDate.now().toString());
            item.put("titleleft", prize);
            item.put("titlerightup", treasure.getString("nickname"));
            item.put("titlerightdown", KINDS[artype]);
            List<JSONObject> won = store.winnings.get(personId);
            if (won == null) {
                store.winnings.putIfAbsent(personId, Collections.synchronizedList(new ArrayList<JSONObject>()));
                won = store.winnings.get(personId);
            }
            won.add(0, item);
            return BackendServer.ok(status(true, "获得" + KINDS[artype] + prize, ""));
        }
    }

    /** The person's coins (a String, as SelectModelActivity hands it on) and a page of the AR models; size is the page count. */
    private JSONObject select(JSONObject user, int pageIndex, int pageSize) {
        List<JSONObject> models = store.data.getJSONArray("treasureModels").toJavaList(JSONObject.class);
        int from = Math.min(pageIndex * pageSize, models.size());
        JSONObject datas = new JSONObject(true);
        datas.put("gold", String.valueOf(user.getIntValue("score")));
        datas.put("model", models.subList(from, Math.min(from + pageSize, models.size())));
        JSONObject answer = BackendServer.ok(datas);
        answer.put("size", (models.size() + pageSize - 1) / pageSize);
        return answer;
    }

    /**
     * A new treasure at the publisher's position: a person's holds coins; a brand's holds a coupon, a discount, goods
     * or coins, whichever the form filled in. Coins are taken from the publisher's score.
     */
    private JSONObject submit(JSONObject user, Map<String, String> params) throws BackendServer.Refusal {
        if (params.get("picurl") == null || !store.files.containsKey(params.get("picurl"))) {
            throw new BackendServer.Refusal(NO_PICTURE, "请先上传图片");
        }
        if (params.get("lat") == null || params.get("longt") == null) {
            throw new BackendServer.Refusal(NO_LOCATION, "无法定位");
        }
        JSONArray model = JSON.parseArray(params.get("model"));
        if (model == null || model.isEmpty() || !modelIds().containsAll(model)) {
            throw new BackendServer.Refusal(NO_SUCH_MODEL, "请选择模型");
        }
        boolean business = "business".equals(params.get("type"));
        JSONObject treasure = new JSONObject(true);
        String shares;
        List<String> publishing = new ArrayList<>();
        if (business && filled(params.get("couponnum"))) {
            treasure.put("artype", 1);
            publishing.add("满" + params.get("couponfull") + "减" + params.get("couponreduce"));
            shares = params.get("couponnum");
        } else if (business && filled(params.get("discountnum"))) {
            treasure.put("artype", 2);
            publishing.add(params.get("discount"));
            shares = params.get("discountnum");
        } else if (business && filled(params.get("giftnum"))) {
            treasure.put("artype", 3);
            publishing.add(params.get("giftname"));
            shares = params.get("giftnum");
        } else {
            treasure.put("artype", 4);
            if (business) {
                publishing.add(params.get("gold"));
            }
            shares = params.get("num");
        }
        int num = toInt(shares);
        if (num < model.size()) {
            throw new BackendServer.Refusal(BAD_SHARES, "份额不可小于模型数量");
        }
        if (treasure.getIntValue("artype") == 4) {
            int gold = toInt(params.get("gold"));
            synchronized (user) {
                if (gold < num || gold > user.getIntValue("score")) {
                    throw new BackendServer.Refusal(NOT_ENOUGH_COINS, "金币数量不足");
                }
                user.put("score", user.getIntValue("score") - gold);
            }
            Wallet.record(store, user.getString("personId"), "consume", "发布寻宝", gold);
            treasure.put("gold", gold);
        }
        synchronized (store.treasures) {
            treasure.put("arid", "ar" + (1001 + store.treasures.size()));
            treasure.put("type", business ? "business" : "personal");
            treasure.put("nickname", user.getString("nickname"));
            treasure.put("arthumbnailpic", params.get("picurl"));
            treasure.put("lat", params.get("lat"));
            treasure.put("lng", params.get("longt"));
            treasure.put("publishing", publishing);
            treasure.put("address", String.format("北纬%.4f 东经%.4f", Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("longt"))));
            treasure.put("num", num);
            treasure.put("range", params.get("range"));
            treasure.put("model", model);
            treasure.put("personId", user.getString("personId"));
            store.treasures.add(treasure);
        }
        JSONObject datas = status(true, "发布成功", "");
        datas.put("arid", treasure.getString("arid"));
        return BackendServer.ok(datas);
    }

    private List<Object> modelIds() {
        List<Object> ids = new ArrayList<>();
        for (JSONObject model : store.data.getJSONArray("treasureModels").toJavaList(JSONObject.class)) {
            ids.add(model.getString("id"));
        }
        return ids;
    }

    private JSONObject find(String arid) throws BackendServer.Refusal {
        for (JSONObject treasure : store.treasures) {
            if (treasure.getString("arid").equals(arid)) {
                return treasure;
            }
        }
        throw new BackendServer.Refusal(NO_SUCH_TREASURE, "宝贝不存在");
    }

    private JSONObject user(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "请先登录");
        }
        return user;
    }

    /** datas with LogStatus "1" and the first message, or "0" and the second. */
    private static JSONObject status(boolean ok, String okMsg, String failMsg) {
        JSONObject datas = new JSONObject(true);
        datas.put("LogStatus", ok ? "1" : "0");
        datas.put("msg", ok ? okMsg : failMsg);
        return datas;
    }

    private static boolean filled(String value) {
        return value != null && !value.isEmpty();
    }

    private static int toInt(String number) throws BackendServer.Refusal {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new BackendServer.Refusal(BAD_SHARES, "份额必须是整数");
        }
    }

    /** Great-circle distance in metres from the position to the treasure. */
    static double distance(double lat, double lng, JSONObject treasure) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(treasure.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(treasure.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
