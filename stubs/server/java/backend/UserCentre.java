// Part of the backend stand-in (see BackendServer): the user centre's paths /personFansAdd, /personFansSee,
// /personFavor, /personJoin, /personRedeem, /UserAvatarEdit, /UpdatePerson, /SelectBrand and /UpdateBrand,
// over the follows, favourites, joined tasks and redeems that the other paths store and the user's record.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

class UserCentre {
    static final int NOT_A_BRAND = 10005;
    static final int NOBODY = 80001;

    private static final String[] PROFILE_FIELDS = {"nickname", "contactname", "contactphone", "contactaddress", "gender"};
    private static final String[] SHOP_FIELDS = {"brandshopname", "brandshopaddress", "brandshoptel", "brandshopphone"};

    private final Store store;
    /** Where the download path of this server serves a file name. */
    private String images;

    UserCentre(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        images = "http://localhost:" + server.getPort() + "/images/";
        server.route("/personFansAdd", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return follow(params.get("personId"), params.get("fanspersonId"));
            }
        });
        server.route("/personFansSee", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return fansSee(params);
            }
        });
        server.route("/personFavor", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                user(params.get("personId"));
                return BackendServer.page(newestFirst(list(store.favourites, params.get("personId"))), params);
            }
        });
        server.route("/personJoin", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                user(params.get("personId"));
                return BackendServer.page(list(store.joinedTasks, params.get("personId")), params);
            }
        });
        server.route("/personRedeem", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return redeemed(params);
            }
        });
        server.route("/UserAvatarEdit", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                user(params.get("personId")).put("avatarImage", params.get("avatarImage"));
                return status("1", "头像已更新");
            }
        });
        server.route("/UpdatePerson", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return update(user(params.get("personId")), params, PROFILE_FIELDS, "修改成功");
            }
        });
        server.route("/SelectBrand", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                JSONObject shop = new JSONObject(true);
                for (String field : SHOP_FIELDS) {
                    shop.put(field, brand(params.get("personId")).getString(field));
                }
                return BackendServer.ok(shop);
            }
        });
        server.route("/UpdateBrand", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return update(brand(params.get("personId")), params, SHOP_FIELDS, "更新成功");
            }
        });
    }

    /** fanId follows personId, kept as /funnyShopFollow keeps a follow (id, title = nickname, image = avatar); LogStatus "0" the second time. */
    private JSONObject follow(String personId, String fanId) throws BackendServer.Refusal {
        JSONObject followed = user(personId);
        user(fanId);
        List<JSONObject> follows = list(store.follows, fanId);
        synchronized (follows) {
            if (personId.equals(fanId)) {
                return status("0", "不能关注自己");
            }
            for (JSONObject follow : follows) {
                if (follow.getString("id").equals(personId)) {
                    return status("0", "已经关注了");
                }
            }
            JSONObject follow = new JSONObject(true);
            follow.put("id", personId);
            follow.put("title", followed.getString("nickname"));
            follow.put("image", avatar(followed));
            follows.add(follow);
        }
        return status("1", "关注成功");
    }

    /**
     * The PersonRes fields of /person about follows and friends: how many follow the person (fans, a String), how
     * many the person follows (follower), whether self is a friend (isFriend) and follows the person (isFollow 1).
     */
    static void relate(Store store, JSONObject datas, String personId, String selfPersonId) {
        int fans = 0;
        int isFollow = 0;
        for (Map.Entry<String, List<JSONObject>> follows : store.follows.entrySet()) {
            for (JSONObject follow : follows.getValue()) {
                if (follow.getString("id").equals(personId)) {
                    fans++;
                    isFollow = follows.getKey().equals(selfPersonId) ? 1 : isFollow;
                }
            }
        }
        Set<String> friends = store.friends.get(personId);
        datas.put("fans", String.valueOf(fans));
        datas.put("follower", String.valueOf(list(store.follows, personId).size()));
        datas.put("isFriend", friends != null && friends.contains(selfPersonId));
        datas.put("isFollow", isFollow);
    }

    /** The person's fans (the users whose follows hold them) or follows, as {content: [{userName, imageName}]}; refused when there are none. */
    private JSONObject fansSee(Map<String, String> params) throws BackendServer.Refusal {
        String personId = params.get("personId");
        boolean fans = "fans".equals(params.get("seeAction"));
        user(personId);
        List<JSONObject> people = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, List<JSONObject>> follows : new TreeMap<>(store.follows).entrySet()) {
                JSONObject fan = store.users.get(follows.getKey());
                for (JSONObject follow : follows.getValue()) {
                    if (fan != null && follow.getString("id").equals(personId)) {
                        people.add(person(fan.getString("nickname"), avatar(fan)));
                    }
                }
            }
        } else if ("follow".equals(params.get("seeAction"))) {
            for (JSONObject follow : list(store.follows, personId)) {
                people.add(person(follow.getString("title"), follow.getString("image")));
            }
        }
        if (people.isEmpty()) {
            throw new BackendServer.Refusal(NOBODY, fans ? "暂无粉丝" : "暂无关注");
        }
        JSONObject answer = BackendServer.page(people, params);
        JSONObject datas = new JSONObject();
        datas.put("content", answer.get("datas"));
        answer.put("datas", datas);
        return answer;
    }

    /** A row of PersonFansSee: userName, and imageName the avatar's file name (the app puts the download path before it). */
    private static JSONObject person(String nickname, String avatar) {
        JSONObject person = new JSONObject(true);
        person.put("userName", nickname);
        person.put("imageName", avatar.substring(avatar.lastIndexOf('/') + 1));
        return person;
    }

    /** The gifts the person has redeemed, newest first, as FavorBean rows; a gift of the goods title (1) is_exchange "1" (not shipped). */
    private JSONObject redeemed(Map<String, String> params) throws BackendServer.Refusal {
        user(params.get("personId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject redeem : newestFirst(list(store.redeems, params.get("personId")))) {
            JSONObject row = (JSONObject) redeem.clone();
            row.put("image", images + redeem.getString("image"));
            for (Object gift : store.data.getJSONObject("gifts").getJSONArray("content")) {
                if (((JSONObject) gift).getString("id").equals(redeem.getString("id")) && "1".equals(((JSONObject) gift).getString("titleId"))) {
                    row.put("is_exchange", "1");
                }
            }
            rows.add(row);
        }
        return BackendServer.page(rows, params);
    }

    private static JSONObject update(JSONObject record, Map<String, String> params, String[] fields, String msg) {
        for (String field : fields) {
            record.put(field, params.get(field));
        }
        return status("1", msg);
    }

    private JSONObject user(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "该手机号未注册");
        }
        return user;
    }

    private JSONObject brand(String personId) throws BackendServer.Refusal {
        JSONObject user = user(personId);
        if (!user.getBooleanValue("isBrand")) {
            throw new BackendServer.Refusal(NOT_A_BRAND, "您还不是商家");
        }
        return user;
    }

    private String avatar(JSONObject user) {
        String avatarImage = user.getString("avatarImage");
        return avatarImage == null || avatarImage.isEmpty() ? "" : images + avatarImage;
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String key) {
        lists.putIfAbsent(key == null ? "" : key, new CopyOnWriteArrayList<JSONObject>());
        return lists.get(key == null ? "" : key);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        List<JSONObject> reversed = new ArrayList<>(items);
        Collections.reverse(reversed);
        return reversed;
    }

    private static JSONObject status(String logStatus, String msg) {
        JSONObject datas = new JSONObject(true);
        datas.put("LogStatus", logStatus);
        datas.put("msg", msg);
        return BackendServer.ok(datas);
    }
}
