// Part of the backend stand-in (see BackendServer): brands, search and moments, over the brands and hot
// keywords of the data file: /brandsTitle, /brands, /brandsHotKeyword, /brandsSearch, /funnyShopHotKeyword,
// /funnyShopSearch; a brand's moments (/timeline), following it (/brandFollow) and publishing to it
// (/publishText, /publishImages, /publishVideo).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Brands {
    static final int ALREADY_FOLLOWING = 50002;
    static final int CANNOT_FOLLOW = 50003;
    static final int NO_SUCH_BRAND = 70001;
    static final int NO_SUCH_PUBLISHER = 70002;

    private final Store store;
    /** Where the download path of this server serves a file name. */
    private String images;

    Brands(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        images = "http://localhost:" + server.getPort() + "/images/";
        server.route("/brandsTitle", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.ok(store.data.getJSONObject("brands").getJSONArray("titles"));
            }
        });
        server.route("/brands", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return page(brands(params.get("titleId"), null), params, new JSONObject(true));
            }
        });
        server.route("/brandsSearch", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return page(brands(null, params.get("keyword")), params, new JSONObject(true));
            }
        });
        server.route("/brandsHotKeyword", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.ok(store.data.getJSONObject("hotKeywords").getJSONArray("brands"));
            }
        });
        server.route("/funnyShopHotKeyword", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.ok(photoKeywords(params.get("contentFrom")));
            }
        });
        server.route("/funnyShopSearch", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return page(photos(params.get("contentFrom"), params.get("keyword")), params, null);
            }
        });
        server.route("/timeline", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return timeline(brand(params.get("publisherId")), params);
            }
        });
        server.route("/brandFollow", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return follow(brand(params.get("publisherId")), params.get("personId"));
            }
        });
        server.route("/publishText", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return publish(params, "0");
            }
        });
        server.route("/publishImages", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return publish(params, "1");
            }
        });
        server.route("/publishVideo", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return publish(params, "2");
            }
        });
    }

    /** The brands of the type (all types when null) whose name holds the keyword (any name when null), as BrandBean rows. */
    private List<JSONObject> brands(String titleId, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject brand : store.data.getJSONObject("brands").getJSONArray("content").toJavaList(JSONObject.class)) {
            if ((titleId == null || titleId.equals(brand.getString("titleId"))) && (keyword == null || brand.getString("name").contains(keyword))) {
                JSONObject row = new JSONObject(true);
                row.put("id", brand.getString("id"));
                row.put("name", brand.getString("name"));
                row.put("date", brand.getString("date"));
                row.put("images", addresses(brand.getJSONArray("images").toJavaList(String.class)));
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject brand(String id) throws BackendServer.Refusal {
        for (JSONObject brand : store.data.getJSONObject("brands").getJSONArray("content").toJavaList(JSONObject.class)) {
            if (brand.getString("id").equals(id)) {
                return brand;
            }
        }
        throw new BackendServer.Refusal(NO_SUCH_BRAND, "品牌不存在");
    }

    /** The hot keywords of the content source ("0" gallery, "1" hot comments). */
    private List<String> photoKeywords(String contentFrom) {
        return store.data.getJSONObject("hotKeywords").getJSONObject("photos").getJSONArray(contentFrom).toJavaList(String.class);
    }

    /**
     * The contents of the data file's photos, in the gallery (contentFrom "0") or among the hot comments ("1"),
     * whose name holds the keyword, as PhotoItem rows.
     */
    private List<JSONObject> photos(String contentFrom, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject content : Photos.contents(store, contentFrom)) {
            if (content.getString("name").contains(keyword)) {
                rows.add(Photos.item(content, images));
            }
        }
        return rows;
    }

    /** The brand's page (titleImage, avatarImage, personId, fansCount, isFollow of personId) with a page of its moments. */
    private JSONObject timeline(JSONObject brand, Map<String, String> params) {
        String id = brand.getString("id");
        JSONObject datas = new JSONObject(true);
        datas.put("titleImage", images + brand.getString("titleImage"));
        datas.put("avatarImage", images + brand.getString("avatarImage"));
        datas.put("personId", id);
        datas.put("fansCount", fans(id).size());
        datas.put("isFollow", fans(id).contains(params.get("personId")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject moment : moments(id)) {
            rows.add(momentRow(moment));
        }
        return page(rows, params, datas);
    }

    /** A MomentsBean: type, text, date, and the images (type "1") or the video with its cover (type "2"). */
    private JSONObject momentRow(JSONObject moment) {
        JSONObject row = new JSONObject(true);
        row.put("type", moment.getString("type"));
        row.put("text", moment.getString("text"));
        row.put("date", moment.getString("date"));
        if ("1".equals(moment.getString("type"))) {
            row.put("images", addresses(moment.getJSONArray("images").toJavaList(String.class)));
        } else if ("2".equals(moment.getString("type"))) {
            JSONObject video = new JSONObject(true);
            video.put("videoAddress", images + moment.getString("video"));
            video.put("coverAddress", images + moment.getString("cover"));
            row.put("video", video);
        }
        return row;
    }

    /** Records that the person follows the brand; a second follow, or one by nobody, is refused. datas.fansCount: the brand's fans now. */
    private JSONObject follow(JSONObject brand, String personId) throws BackendServer.Refusal {
        if (personId == null || !store.users.containsKey(personId)) {
            throw new BackendServer.Refusal(CANNOT_FOLLOW, "请先登录");
        }
        Set<String> fans = fans(brand.getString("id"));
        if (!fans.add(personId)) {
            throw new BackendServer.Refusal(ALREADY_FOLLOWING, "已经关注了");
        }
        JSONObject datas = new JSONObject(true);
        datas.put("fansCount", fans.size());
        return BackendServer.ok(datas);
    }

    /**
     * Stores a moment of the type by the brand whose account is publishId: the text (content), for type "1"
     * the uploaded images (names joined by ","), for type "2" the uploaded cover and video.
     */
    private JSONObject publish(Map<String, String> params, String type) throws BackendServer.Refusal {
        String publishId = params.get("publishId");
        JSONObject user = publishId == null ? null : store.users.get(publishId);
        if (user == null || !user.getBooleanValue("isBrand")) {
            throw new BackendServer.Refusal(NO_SUCH_PUBLISHER, "只有品牌可以发布");
        }
        JSONObject moment = new JSONObject(true);
        moment.put("type", type);
        moment.put("text", params.get("content"));
        moment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if ("1".equals(type)) {
            moment.put("images", names(params.get("images")));
        } else if ("2".equals(type)) {
            moment.put("cover", params.get("cover"));
            moment.put("video", params.get("video"));
        }
        moments(publishId).add(0, moment);
        return BackendServer.ok(moment);
    }

    private List<JSONObject> moments(String brandId) {
        List<JSONObject> moments = store.moments.get(brandId);
        if (moments == null) {
            store.moments.putIfAbsent(brandId, new CopyOnWriteArrayList<JSONObject>());
            moments = store.moments.get(brandId);
        }
        return moments;
    }

    private Set<String> fans(String brandId) {
        Set<String> fans = store.brandFans.get(brandId);
        if (fans == null) {
            store.brandFans.putIfAbsent(brandId, ConcurrentHashMap.<String>newKeySet());
            fans = store.brandFans.get(brandId);
        }
        return fans;
    }

    private static List<String> names(String joined) {
        List<String> names = new ArrayList<>();
        if (joined != null && !joined.isEmpty()) {
            Collections.addAll(names, joined.split(","));
        }
        return names;
    }

    /** [{imageAddress}] of the file names. */
    private JSONArray addresses(List<String> names) {
        JSONArray rows = new JSONArray();
        for (String name : names) {
            JSONObject row = new JSONObject(true);
            row.put("imageAddress", images + name);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The envelope of the page pageIndex (from 0) of pageSize rows, size set to the number of pages:
     * datas is the page, or the given object with the page as its items.
     */
    private static JSONObject page(List<JSONObject> rows, Map<String, String> params, JSONObject datas) {
        JSONObject envelope = BackendServer.page(rows, params);
        if (datas != null) {
            datas.put("items", envelope.get("datas"));
            envelope.put("datas", datas);
        }
        return envelope;
    }
}
