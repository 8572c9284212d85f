// Part of the backend stand-in (see BackendServer): the photo gallery and the hot comments, over the photo
// types and contents of the data file: /funnyShopMaster, /funnyShopDetail, /hotCommentBanner, /hotComment,
// /funnyShopContent; comments and replies (/funnyShopComment, /commentComment, /commentImage, /funnyShopReply),
// favourites (/funnyShopFavor) and follows of a content's publisher (/funnyShopFollow).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class Photos {
    static final int ALREADY_FAVOURED = 50001;
    static final int ALREADY_FOLLOWING = 50002;
    static final int CANNOT_FOLLOW = 50003;
    static final int NOT_FOUND = 50404;

    private final Store store;
    private final AtomicInteger commentIds = new AtomicInteger();
    /** Where the download path of this server serves a file name. */
    private String images;

    Photos(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        images = "http://localhost:" + server.getPort() + "/images/";
        server.route("/funnyShopMaster", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return BackendServer.page(store.data.getJSONObject("photos").getJSONArray("types").toJavaList(JSONObject.class), params);
            }
        });
        server.route("/funnyShopDetail", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject content : contents(store, "0")) {
                    if ("0".equals(params.get("id")) || content.getString("typeId").equals(params.get("id"))) {
                        items.add(item(content, images));
                    }
                }
                return BackendServer.page(items, params);
            }
        });
        server.route("/hotCommentBanner", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject content : contents(store, "1")) {
                    if (content.getBooleanValue("banner")) {
                        items.add(item(content, images));
                    }
                }
                return BackendServer.ok(items);
            }
        });
        server.route("/hotComment", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject content : contents(store, "1")) {
                    items.add(item(content, images));
                }
                return BackendServer.page(items, params);
            }
        });
        server.route("/funnyShopContent", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return BackendServer.ok(detail(content(params.get("id")), params.get("personId")));
            }
        });
        BackendServer.Api comment = new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return BackendServer.ok(comment(params));
            }
        };
        server.route("/funnyShopComment", comment);
        server.route("/commentComment", comment);
        server.route("/commentImage", comment);
        server.route("/funnyShopReply", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return BackendServer.ok(reply(params));
            }
        });
        server.route("/funnyShopFavor", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return BackendServer.ok(favour(content(params.get("id")), params.get("personId")));
            }
        });
        server.route("/funnyShopFollow", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return BackendServer.ok(follow(content(params.get("id")), params.get("personId")));
            }
        });
    }

    /** The contents of the data file shown in the gallery (contentFrom "0") or among the hot comments ("1"). */
    static List<JSONObject> contents(Store store, String contentFrom) {
        return store.data.getJSONObject("photos").getJSONArray("0".equals(contentFrom) ? "gallery" : "hotComments").toJavaList(JSONObject.class);
    }

    private JSONObject content(String id) throws BackendServer.Refusal {
        for (String contentFrom : new String[]{"0", "1"}) {
            JSONObject content = find(contents(store, contentFrom), id);
            if (content != null) {
                content.put("contentFrom", contentFrom);
                return content;
            }
        }
        throw new BackendServer.Refusal(NOT_FOUND, "内容不存在");
    }

    /** A list row (PhotoItem, HotCommentBean): id, name, isHot, date, nickname, imageAddress, avatarAddress. */
    static JSONObject item(JSONObject content, String images) {
        JSONObject item = new JSONObject(true);
        for (String field : new String[]{"id", "name", "isHot", "date", "nickname"}) {
            item.put(field, content.get(field));
        }
        item.put("imageAddress", images + content.getString("image"));
        item.put("avatarAddress", images + content.getString("avatar"));
        return item;
    }

    /** PhotoDetail: the content, how many favour it, its comments and whether the person follows its publisher. */
    private JSONObject detail(JSONObject content, String personId) {
        List<JSONObject> comments = comments(content.getString("id"));
        int favors = 0;
        for (List<JSONObject> favourites : store.favourites.values()) {
            favors += find(favourites, content.getString("id")) != null ? 1 : 0;
        }
        JSONObject detail = new JSONObject(true);
        detail.put("imageAddress", images + content.getString("image"));
        detail.put("date", content.getString("date"));
        detail.put("nickname", content.getString("nickname"));
        detail.put("message", content.getString("message"));
        detail.put("favors", String.valueOf(favors));
        detail.put("comments", String.valueOf(comments.size()));
        detail.put("isFollow", find(list(store.follows, personId), content.getString("publisherId")) != null);
        detail.put("contentComments", comments);
        return detail;
    }

    /**
     * A comment on the content id by personId: its text is the first of its messages (no nicknames); the
     * AR screen's comments also carry isLike, a picture's imageName and imageFileName.
     */
    private JSONObject comment(Map<String, String> params) throws BackendServer.Refusal {
        JSONObject content = content(params.get("id"));
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(commentIds.incrementAndGet()));
        comment.put("personId", params.get("personId"));
        comment.put("nickname", user(params.get("personId")).getString("nickname"));
        comment.put("avatarAddress", avatar(params.get("personId")));
        comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (String field : new String[]{"isLike", "imageName", "imageFileName"}) {
            if (params.containsKey(field)) {
                comment.put(field, params.get(field));
            }
        }
        JSONArray messages = new JSONArray();
        messages.add(message(null, null, params.get("content")));
        comment.put("messages", messages);
        comments(content.getString("id")).add(comment);
        return comment;
    }

    /** A reply by personId to the comment id of replyPersonId, added to the comment's messages. */
    private JSONObject reply(Map<String, String> params) throws BackendServer.Refusal {
        for (List<JSONObject> comments : store.contentComments.values()) {
            JSONObject comment = find(comments, params.get("id"));
            if (comment != null) {
                JSONObject reply = message(user(params.get("personId")).getString("nickname"),
                        user(params.get("replyPersonId")).getString("nickname"), params.get("content"));
                comment.getJSONArray("messages").add(reply);
                return reply;
            }
        }
        throw new BackendServer.Refusal(NOT_FOUND, "评论不存在");
    }

    /** Keeps the content among the person's favourites (FavorBean: id, image, title, subtitle, date, nickname, contentFrom). */
    private JSONObject favour(JSONObject content, String personId) throws BackendServer.Refusal {
        user(personId);
        List<JSONObject> favourites = list(store.favourites, personId);
        synchronized (favourites) {
            if (find(favourites, content.getString("id")) != null) {
                throw new BackendServer.Refusal(ALREADY_FAVOURED, "已经收藏过");
            }
            JSONObject favourite = new JSONObject(true);
            favourite.put("id", content.getString("id"));
            favourite.put("image", images + content.getString("image"));
            favourite.put("title", content.getString("name"));
            favourite.put("subtitle", content.getString("message"));
            favourite.put("date", content.getString("date"));
            favourite.put("nickname", content.getString("nickname"));
            favourite.put("contentFrom", content.getIntValue("contentFrom"));
            favourites.add(favourite);
            return favourite;
        }
    }

    /** The person follows the content's publisher (id, title = nickname, image = avatar); not oneself. */
    private JSONObject follow(JSONObject content, String personId) throws BackendServer.Refusal {
        user(personId);
        String publisherId = content.getString("publisherId");
        if (publisherId.equals(personId)) {
            throw new BackendServer.Refusal(CANNOT_FOLLOW, "不能关注自己");
        }
        List<JSONObject> follows = list(store.follows, personId);
        synchronized (follows) {
            if (find(follows, publisherId) != null) {
                throw new BackendServer.Refusal(ALREADY_FOLLOWING, "已经关注了");
            }
            JSONObject follow = new JSONObject(true);
            follow.put("id", publisherId);
            follow.put("title", content.getString("nickname"));
            follow.put("image", images + content.getString("avatar"));
            follows.add(follow);
            return follow;
        }
    }

    private List<JSONObject> comments(String contentId) {
        return list(store.contentComments, contentId);
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String key) {
        String name = key == null ? "" : key;
        lists.putIfAbsent(name, new CopyOnWriteArrayList<JSONObject>());
        return lists.get(name);
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject message(String fromNickname, String toNickname, String text) {
        JSONObject message = new JSONObject(true);
        message.put("fromNickname", fromNickname);
        message.put("toNickname", toNickname);
        message.put("message", text);
        return message;
    }

    private JSONObject user(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "该手机号未注册");
        }
        return user;
    }

    private String avatar(String personId) throws BackendServer.Refusal {
        String avatar = user(personId).getString("avatarImage");
        return avatar == null || avatar.isEmpty() ? "" : images + avatar;
    }
}
