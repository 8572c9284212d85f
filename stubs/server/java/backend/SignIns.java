// Part of the backend stand-in (see BackendServer): the daily sign-in, /WhenSign and /SignIn.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

class SignIns {
    private final Store store;

    SignIns(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/WhenSign", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                boolean signed = today().equals(store.signInDays.get(user(params.get("personId")).getString("personId")));
                return BackendServer.ok(status(!signed, signed ? "今天已签到" : "今天还未签到"));
            }
        });
        server.route("/SignIn", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return signIn(user(params.get("personId")));
            }
        });
    }

    /** Once a day: the data file's coins go to the person's score; datas.title is the reward, datas.gold the score after it. */
    private JSONObject signIn(JSONObject user) {
        String personId = user.getString("personId");
        if (today().equals(store.signInDays.put(personId, today()))) {
            return BackendServer.ok(status(false, "今天已签到"));
        }
        int coins = store.data.getJSONObject("signIn").getIntValue("coins");
        int score;
        synchronized (user) {
            score = user.getIntValue("score") + coins;
            user.put("score", score);
        }
        JSONObject datas = status(true, "签到成功");
        datas.put("title", coins + "金币");
        datas.put("gold", String.valueOf(score));
        return BackendServer.ok(datas);
    }

    private JSONObject user(String personId) throws BackendServer.Refusal {
        JSONObject user = personId == null ? null : store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "请先登录");
        }
        return user;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static JSONObject status(boolean ok, String msg) {
        JSONObject datas = new JSONObject(true);
        datas.put("LogStatus", ok ? "1" : "0");
        datas.put("msg", msg);
        return datas;
    }
}
