// Part of the backend stand-in (see BackendServer): the friend paths /contact, /contactSearch, /invite,
// /inviteMessage, /acceptInvite and /taskAcceptInvite.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Friends {
    static final int INVITE_PENDING = 20001;
    static final int ALREADY_JOINED = 40001;
    static final int ALREADY_FRIENDS = 40002;
    static final int INVITE_SELF = 40003;
    static final int NO_SUCH_USER = 40004;
    static final int NO_INVITE = 40005;
    static final int TASK_OFFLINE = 50004;
    static final int TASK_NOT_STARTED = 50005;
    static final int TASK_ENDED = 50006;

    private final Store store;
    private String downloadUrl;

    Friends(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        downloadUrl = "http://localhost:" + server.getPort() + "/images/";
        server.route("/contact", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                List<JSONObject> contacts = new ArrayList<>();
                for (String friendId : friendsOf(params.get("personId"))) {
                    addContact(contacts, friendId);
                }
                return sortedPage(contacts, params);
            }
        });
        server.route("/contactSearch", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                String keyword = String.valueOf(params.get("keyword")).trim();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject user : store.users.values()) {
                    String nickname = user.getString("nickname");
                    if (keyword.equals(user.getString("personId")) || (nickname != null && nickname.contains(keyword))) {
                        addContact(found, user.getString("personId"));
                    }
                }
                return sortedPage(found, params);
            }
        });
        server.route("/invite", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return invite(params.get("personId"), params.get("friendId"));
            }
        });
        server.route("/inviteMessage", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return inviteMessages(params);
            }
        });
        server.route("/acceptInvite", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                String personId = params.get("personId");
                String friendId = params.get("friendId");
                takeInvite(personId, friendId, null);
                friendsOf(personId).add(friendId);
                friendsOf(friendId).add(personId);
                return BackendServer.ok(new JSONObject());
            }
        });
        server.route("/taskAcceptInvite", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return taskAcceptInvite(params.get("personId"), params.get("friendId"), params.get("taskId"));
            }
        });
    }

    private Set<String> friendsOf(String personId) {
        return members(store.friends, personId);
    }

    static Set<String> members(Map<String, Set<String>> groups, String key) {
        Set<String> members = groups.get(key);
        if (members == null) {
            groups.putIfAbsent(key, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
            members = groups.get(key);
        }
        return members;
    }

    /** Adds the user as the app's ContactBean reads it: personId, nickname, avatarAddress, isOnline. */
    private void addContact(List<JSONObject> contacts, String personId) {
        JSONObject user = store.users.get(personId);
        if (user != null) {
            JSONObject contact = new JSONObject(true);
            contact.put("personId", personId);
            contact.put("nickname", user.getString("nickname"));
            contact.put("avatarAddress", avatarAddress(user));
            contact.put("isOnline", false);
            contacts.add(contact);
        }
    }

    private String avatarAddress(JSONObject user) {
        String avatarImage = user.getString("avatarImage");
        return avatarImage == null || avatarImage.isEmpty() ? "" : downloadUrl + avatarImage;
    }

    /** The contacts in nickname order (pinyin, as a Chinese collator sorts), one page of them. */
    private static JSONObject sortedPage(List<JSONObject> contacts, Map<String, String> params) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(contacts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return collator.compare(String.valueOf(a.getString("nickname")), String.valueOf(b.getString("nickname")));
            }
        });
        return BackendServer.page(contacts, params);
    }

    private JSONObject invite(String personId, String friendId) throws BackendServer.Refusal {
        JSONObject user = store.users.get(personId);
        if (personId == null || personId.equals(friendId)) {
            throw new BackendServer.Refusal(INVITE_SELF, "不能添加自己");
        }
        if (friendsOf(personId).contains(friendId)) {
            throw new BackendServer.Refusal(ALREADY_FRIENDS, "您已经添加过该用户");
        }
        if (user == null || !store.users.containsKey(friendId)) {
            throw new BackendServer.Refusal(NO_SUCH_USER, "该用户未注册");
        }
        List<JSONObject> messages = messagesOf(friendId);
        synchronized (messages) {
            for (JSONObject message : messages) {
                if (personId.equals(message.getString("personId")) && !message.getBooleanValue("isTask")) {
                    throw new BackendServer.Refusal(INVITE_PENDING, "已邀请, 等待对方接受");
                }
            }
            JSONObject message = new JSONObject(true);
            message.put("personId", personId);
            message.put("nickname", user.getString("nickname"));
            message.put("avatarAddress", avatarAddress(user));
            message.put("message", "请求添加您为好友");
            message.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            message.put("isInvite", true);
            message.put("hasNewMessage", true);
            message.put("isOnline", false);
            message.put("isTask", false);
            messages.add(0, message);
            return BackendServer.ok(message);
        }
    }

    private List<JSONObject> messagesOf(String personId) {
        List<JSONObject> messages = store.inviteMessages.get(personId);
        if (messages == null) {
            store.inviteMessages.putIfAbsent(personId, new ArrayList<JSONObject>());
            messages = store.inviteMessages.get(personId);
        }
        return messages;
    }

    /** One page of the person's invite messages, newest first, as they stand; the ones on it are read from now on. */
    private JSONObject inviteMessages(Map<String, String> params) {
        List<JSONObject> messages = messagesOf(params.get("personId"));
        synchronized (messages) {
            List<JSONObject> copies = new ArrayList<>();
            for (JSONObject message : messages) {
                copies.add((JSONObject) message.clone());
            }
            JSONObject answer = BackendServer.page(copies, params);
            for (Object shown : answer.getJSONArray("datas")) {
                messages.get(copies.indexOf(shown)).put("hasNewMessage", false);
            }
            return answer;
        }
    }

    /** Removes the person's invite from friendId (a task invite when taskId is given); refuses without one. */
    private void takeInvite(String personId, String friendId, String taskId) throws BackendServer.Refusal {
        List<JSONObject> messages = messagesOf(personId);
        synchronized (messages) {
            for (Iterator<JSONObject> it = messages.iterator(); it.hasNext(); ) {
                JSONObject message = it.next();
                if (message.getBooleanValue("isInvite") && String.valueOf(friendId).equals(message.getString("personId"))
                        && message.getBooleanValue("isTask") == (taskId != null)
                        && (taskId == null || taskId.equals(message.getString("taskId")))) {
                    it.remove();
                    return;
                }
            }
        }
        throw new BackendServer.Refusal(NO_INVITE, "没有邀请人");
    }

    /** Joins the person to the inviter's task (data.json "tasks": online, startDate, endDate as yyyy-MM-dd). */
    private JSONObject taskAcceptInvite(String personId, String friendId, String taskId) throws BackendServer.Refusal {
        takeInvite(personId, friendId, String.valueOf(taskId));
        JSONObject task = null;
        for (Object item : store.data.getJSONArray("tasks")) {
            if (((JSONObject) item).getString("id").equals(taskId)) {
                task = (JSONObject) item;
            }
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (task == null || !task.getBooleanValue("online")) {
            throw new BackendServer.Refusal(TASK_OFFLINE, "任务已下架");
        }
        if (today.compareTo(task.getString("startDate")) < 0) {
            throw new BackendServer.Refusal(TASK_NOT_STARTED, "任务未开始");
        }
        if (today.compareTo(task.getString("endDate")) > 0) {
            throw new BackendServer.Refusal(TASK_ENDED, "任务已结束");
        }
        Set<String> members = members(store.taskMembers, taskId);
        if (!members.add(personId)) {
            throw new BackendServer.Refusal(ALREADY_JOINED, "您已经参加此任务");
        }
        members.add(friendId);
        return BackendServer.ok(new JSONObject());
    }
}
