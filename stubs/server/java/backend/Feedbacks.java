// Part of the backend stand-in (see BackendServer): the feedback path /feedback, which keeps each
// registered user's feedback texts in the Store.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Feedbacks {
    private final Store store;

    Feedbacks(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/feedback", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return feedback(params.get("personId"), params.get("feedback"));
            }
        });
    }

    /** Stores the text under a registered personId; datas is the stored feedback {personId, feedback}. */
    private JSONObject feedback(String personId, String text) throws BackendServer.Refusal {
        if (personId == null || !store.users.containsKey(personId)) {
            throw new BackendServer.Refusal(Accounts.NO_ACCOUNT, "该手机号未注册");
        }
        store.feedbacks.putIfAbsent(personId, new ArrayList<String>());
        List<String> texts = store.feedbacks.get(personId);
        synchronized (texts) {
            texts.add(text);
        }
        JSONObject datas = new JSONObject(true);
        datas.put("personId", personId);
        datas.put("feedback", text);
        return BackendServer.ok(datas);
    }
}
