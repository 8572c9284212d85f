// Part of the backend stand-in (see BackendServer): the message paths, /unreadMessageCount.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class Messages {
    private final Store store;

    Messages(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/unreadMessageCount", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return unreadMessageCount(params.get("personId"));
            }
        });
    }

    /** datas.count: how many of the person's invite messages are still unread. */
    private JSONObject unreadMessageCount(String personId) {
        int count = 0;
        List<JSONObject> messages = personId == null ? null : store.inviteMessages.get(personId);
        if (messages != null) {
            synchronized (messages) {
                for (JSONObject message : messages) {
                    if (message.getBooleanValue("hasNewMessage")) {
                        count++;
                    }
                }
            }
        }
        JSONObject datas = new JSONObject(true);
        datas.put("count", count);
        return BackendServer.ok(datas);
    }
}
