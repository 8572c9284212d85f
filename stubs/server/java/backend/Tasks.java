// Part of the backend stand-in (see BackendServer): the task paths /taskHome, /taskCodeVerify, /taskDetail,
// /badge, /queryTaskInvite, /taskInvite, /playTask and /taskScoreBoard, over the tasks of the data file
// ("tasks", "taskBanners") and the teams, players, scores and invites in Store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Tasks {
    static final int ALREADY_TEAMED = 40003;
    static final int OTHER_JOINED = 40006;
    static final int WRONG_CODE = 40007;
    /** How far /taskHome's "near" tasks may be, in metres. */
    private static final double NEAR_METRES = 5000;
    /** How many tasks each /taskHome grid holds, and how many top scorers /taskDetail shows. */
    private static final int SHOWN = 4;

    private final Store store;
    private String downloadUrl;

    Tasks(Store store) {
        this.store = store;
        for (JSONObject task : tasks()) {
            for (JSONObject score : list(task, "scores")) {
                scores(task.getString("id")).put(score.getString("personId"), score.getIntValue("score"));
            }
        }
    }

    void addTo(BackendServer server) {
        downloadUrl = "http://localhost:" + server.getPort() + "/images/";
        server.route("/taskHome", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return home(Double.parseDouble(params.get("latitude")), Double.parseDouble(params.get("longitude")));
            }
        });
        server.route("/taskCodeVerify", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return codeVerify(params.get("taskId"), String.valueOf(params.get("code")), params.get("personId"));
            }
        });
        server.route("/taskDetail", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return detail(params.get("taskId"));
            }
        });
        server.route("/badge", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return badges(params.get("personId"), params.get("taskId"), params);
            }
        });
        server.route("/queryTaskInvite", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                List<String> team = teamOf(params.get("taskId"), params.get("personId"));
                JSONArray datas = new JSONArray();
                for (String personId : team != null ? team : Collections.singletonList(params.get("personId"))) {
                    datas.add(member(personId));
                }
                return BackendServer.ok(datas);
            }
        });
        server.route("/taskInvite", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return invite(params.get("personId"), params.get("taskId"), String.valueOf(params.get("playerIds")));
            }
        });
        server.route("/playTask", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return play(params.get("personId"), params.get("taskId"));
            }
        });
        server.route("/taskScoreBoard", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return scoreBoard(params.get("personId"), params.get("taskId"), params);
            }
        });
    }

    private List<JSONObject> tasks() {
        return store.data.getJSONArray("tasks").toJavaList(JSONObject.class);
    }

    private JSONObject task(String taskId) {
        for (JSONObject task : tasks()) {
            if (task.getString("id").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONObject task, String key) {
        JSONArray items = task.getJSONArray(key);
        return items == null ? new ArrayList<JSONObject>() : items.toJavaList(JSONObject.class);
    }

    private String url(String fileName) {
        return fileName == null || fileName.isEmpty() ? "" : downloadUrl + fileName;
    }

    private Map<String, Integer> scores(String taskId) {
        store.taskScores.putIfAbsent(taskId, new ConcurrentHashMap<String, Integer>());
        return store.taskScores.get(taskId);
    }

    private Map<String, List<String>> teams(String taskId) {
        store.taskTeams.putIfAbsent(taskId, new ConcurrentHashMap<String, List<String>>());
        return store.taskTeams.get(taskId);
    }

    /** The team of the task that the person is in, or null. */
    private List<String> teamOf(String taskId, String personId) {
        for (List<String> team : teams(taskId).values()) {
            if (team.contains(personId)) {
                return team;
            }
        }
        return null;
    }

    /** Everyone in the task: its players, then who joined a team of it (/taskAcceptInvite). */
    private Set<String> members(String taskId) {
        Set<String> members = new LinkedHashSet<>(ranking(taskId));
        members.addAll(Friends.members(store.taskMembers, taskId));
        return members;
    }

    /** The task's players, best score first. */
    private List<String> ranking(String taskId) {
        final Map<String, Integer> scores = scores(taskId);
        List<String> ranking = new ArrayList<>(scores.keySet());
        Collections.sort(ranking, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return scores.get(b) - scores.get(a);
            }
        });
        return ranking;
    }

    /** The person as TaskMemberBean reads it: personId, avatarImage. */
    private JSONObject member(String personId) {
        JSONObject user = store.users.get(personId);
        JSONObject member = new JSONObject(true);
        member.put("personId", personId);
        member.put("avatarImage", user == null ? "" : url(user.getString("avatarImage")));
        return member;
    }

    /** The banner, and the online tasks in four grids: newest start, near the position, most members, official. */
    private JSONObject home(final double lat, final double lng) {
        List<JSONObject> online = new ArrayList<>();
        List<JSONObject> near = new ArrayList<>();
        List<JSONObject> official = new ArrayList<>();
        for (JSONObject task : tasks()) {
            if (task.getBooleanValue("online")) {
                online.add(task);
                if (Treasures.distance(lat, lng, task) <= NEAR_METRES) {
                    near.add(task);
                }
                if (task.getBooleanValue("official")) {
                    official.add(task);
                }
            }
        }
        JSONObject datas = new JSONObject(true);
        JSONArray banners = new JSONArray();
        for (Object banner : store.data.getJSONArray("taskBanners")) {
            banners.add(image((String) banner));
        }
        datas.put("headObject", banners);
        List<JSONObject> fresh = new ArrayList<>(online);
        Collections.sort(fresh, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("startDate").compareTo(a.getString("startDate"));
            }
        });
        datas.put("freshObject", homeItems(fresh));
        Collections.sort(near, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(Treasures.distance(lat, lng, a), Treasures.distance(lat, lng, b));
            }
        });
        datas.put("nearObject", homeItems(near));
        List<JSONObject> hot = new ArrayList<>(online);
        Collections.sort(hot, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return members(b.getString("id")).size() - members(a.getString("id")).size();
            }
        });
        datas.put("hotObject", homeItems(hot));
        datas.put("officeObject", homeItems(official));
        return BackendServer.ok(datas);
    }

    /** BannerImageBean: imageAddress. */
    private JSONObject image(String fileName) {
        JSONObject image = new JSONObject();
        image.put("imageAddress", url(fileName));
        return image;
    }

    /** The first tasks as HomeTaskItem reads them: id, isCode, nickname (the publisher's), date (its start), avatarAddress. */
    private JSONArray homeItems(List<JSONObject> tasks) {
        JSONArray items = new JSONArray();
        for (JSONObject task : tasks.subList(0, Math.min(SHOWN, tasks.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("id", task.getString("id"));
            item.put("isCode", task.getString("isCode"));
            item.put("nickname", task.getString("publisher"));
            item.put("date", task.getString("startDate"));
            item.put("avatarAddress", url(task.getString("publisherAvatar")));
            items.add(item);
        }
        return items;
    }

    /** isVerify: whether the person may open the task; a coded one once its code has been given. A wrong code is refused. */
    private JSONObject codeVerify(String taskId, String code, String personId) throws BackendServer.Refusal {
        JSONObject task = task(taskId);
        if (task == null) {
            throw new BackendServer.Refusal(Friends.TASK_OFFLINE, "任务已下架");
        }
        Set<String> verified = Friends.members(store.taskCodeVerified, taskId);
        if ("1".equals(task.getString("isCode")) && !verified.contains(personId) && !code.isEmpty()) {
            if (!code.equals(task.getString("code"))) {
                throw new BackendServer.Refusal(WRONG_CODE, "任务码错误");
            }
            verified.add(personId);
        }
        JSONObject datas = new JSONObject();
        datas.put("isVerify", !"1".equals(task.getString("isCode")) || verified.contains(personId));
        return BackendServer.ok(datas);
    }

    /** TaskDetailBean, with members, scores (the top scorers) and taskItems (its places) as the screen's lists read them. */
    private JSONObject detail(String taskId) throws BackendServer.Refusal {
        JSONObject task = task(taskId);
        if (task == null) {
            throw new BackendServer.Refusal(Friends.TASK_OFFLINE, "任务已下架");
        }
        JSONObject datas = new JSONObject(true);
        JSONArray banners = new JSONArray();
        for (Object banner : task.getJSONArray("banners") != null ? task.getJSONArray("banners") : new JSONArray()) {
            banners.add(image((String) banner));
        }
        datas.put("headObject", banners);
        datas.put("name", task.getString("name"));
        datas.put("address", task.getString("address"));
        datas.put("date", task.getString("startDate") + " 至 " + task.getString("endDate"));
        datas.put("progress", String.format(Locale.ROOT, "%.2f", elapsed(task)));
        Set<String> members = members(taskId);
        datas.put("memberCount", String.valueOf(members.size()));
        datas.put("publisher", task.getString("publisher"));
        datas.put("rule", task.getString("rule"));
        datas.put("taskImage", url(task.getString("image")));
        JSONArray memberList = new JSONArray();
        for (String personId : members) {
            memberList.add(member(personId));
        }
        datas.put("members", memberList);
        JSONArray scores = new JSONArray();
        List<String> ranking = ranking(taskId);
        for (String personId : ranking.subList(0, Math.min(SHOWN, ranking.size()))) {
            scores.add(member(personId));
        }
        datas.put("scores", scores);
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject place : list(task, "places")) {
            JSONObject shown = (JSONObject) place.clone();
            shown.put("imageAddress", url(place.getString("imageAddress")));
            places.add(shown);
        }
        datas.put("taskItems", places);
        return BackendServer.ok(datas);
    }

    /** How much of the task's time has passed, from 0 to 1. */
    private static double elapsed(JSONObject task) {
        LocalDate start = LocalDate.parse(task.getString("startDate"));
        long days = ChronoUnit.DAYS.between(start, LocalDate.parse(task.getString("endDate")));
        double passed = ChronoUnit.DAYS.between(start, LocalDate.now()) / (double) Math.max(1, days);
        return Math.max(0, Math.min(1, passed));
    }

    /** The badges of the task (of every task without one) as BadgeBean reads them; isGet once the person's score there reaches the badge's. */
    private JSONObject badges(String personId, String taskId, Map<String, String> params) {
        List<JSONObject> badges = new ArrayList<>();
        for (JSONObject task : tasks()) {
            if (taskId == null || taskId.isEmpty() || task.getString("id").equals(taskId)) {
                Integer score = scores(task.getString("id")).get(String.valueOf(personId));
                for (JSONObject badge : list(task, "badges")) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("isGet", score != null && score >= badge.getIntValue("score"));
                    bean.put("image", url(badge.getString("image")));
                    bean.put("title", badge.getString("title"));
                    badges.add(bean);
                }
            }
        }
        return BackendServer.page(badges, params);
    }

    /**
     * Puts the players in the person's team of the task (a new one with the person as captain) and sends each a task
     * invite, which /taskAcceptInvite takes. Refused: no players (40005), a player in the task already (40006) or in a
     * team of it (40003), not a user (40004).
     */
    private JSONObject invite(String personId, String taskId, String playerIds) throws BackendServer.Refusal {
        JSONObject task = task(taskId);
        JSONObject user = store.users.get(personId);
        if (task == null) {
            throw new BackendServer.Refusal(Friends.TASK_OFFLINE, "任务已下架");
        }
        List<String> players = new ArrayList<>();
        for (String playerId : playerIds.split(",")) {
            if (!playerId.trim().isEmpty()) {
                players.add(playerId.trim());
            }
        }
        if (players.isEmpty() || user == null) {
            throw new BackendServer.Refusal(Friends.NO_INVITE, "没有邀请人");
        }
        for (String playerId : players) {
            if (Friends.members(store.taskMembers, taskId).contains(playerId)) {
                throw new BackendServer.Refusal(OTHER_JOINED, "对方已经参加此任务");
            }
            if (playerId.equals(personId) || teamOf(taskId, playerId) != null) {
                throw new BackendServer.Refusal(ALREADY_TEAMED, "已经组队");
            }
            if (!store.users.containsKey(playerId)) {
                throw new BackendServer.Refusal(Friends.NO_SUCH_USER, "该用户未注册");
            }
        }
        List<String> team = teamOf(taskId, personId);
        if (team == null) {
            team = new CopyOnWriteArrayList<>(Collections.singletonList(personId));
            teams(taskId).put(personId, team);
        }
        for (String playerId : players) {
            team.add(playerId);
            JSONObject message = new JSONObject(true);
            message.put("personId", personId);
            message.put("nickname", user.getString("nickname"));
            message.put("avatarAddress", url(user.getString("avatarImage")));
            message.put("message", "邀请您参加任务「" + task.getString("name") + "」");
            message.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            message.put("isInvite", true);
            message.put("hasNewMessage", true);
            message.put("isOnline", false);
            message.put("isTask", true);
            message.put("taskId", taskId);
            store.inviteMessages.putIfAbsent(playerId, new ArrayList<JSONObject>());
            List<JSONObject> messages = store.inviteMessages.get(playerId);
            synchronized (messages) {
                messages.add(0, message);
            }
        }
        return BackendServer.ok(new JSONObject());
    }

    /**
     * Lets the person play the task: a player at 0 on its board, and the task first in the person's joined tasks.
     * Refused: offline (50004), not started (50005), ended (50006), joined through a team already (40001).
     */
    private JSONObject play(String personId, String taskId) throws BackendServer.Refusal {
        JSONObject task = task(taskId);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (task == null || !task.getBooleanValue("online")) {
            throw new BackendServer.Refusal(Friends.TASK_OFFLINE, "任务已下架");
        }
        if (today.compareTo(task.getString("startDate")) < 0) {
            throw new BackendServer.Refusal(Friends.TASK_NOT_STARTED, "任务未开始");
        }
        if (today.compareTo(task.getString("endDate")) > 0) {
            throw new BackendServer.Refusal(Friends.TASK_ENDED, "任务已结束");
        }
        if (Friends.members(store.taskMembers, taskId).contains(personId)) {
            throw new BackendServer.Refusal(Friends.ALREADY_JOINED, "您已经参加此任务");
        }
        scores(taskId).putIfAbsent(personId, 0);
        store.joinedTasks.putIfAbsent(personId, new CopyOnWriteArrayList<JSONObject>());
        List<JSONObject> joined = store.joinedTasks.get(personId);
        for (JSONObject item : joined) {
            if (taskId.equals(item.getString("id"))) {
                joined.remove(item);
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", taskId);
        item.put("title", task.getString("name"));
        item.put("image", url(task.getString("image")));
        joined.add(0, item);
        return BackendServer.ok(new JSONObject());
    }

    /** One page of the task's board, best first, as TaskScoreBean reads it; the person's own row isSelf. */
    private JSONObject scoreBoard(String personId, String taskId, Map<String, String> params) {
        Map<String, Integer> scores = scores(taskId);
        Map<String, String> seeded = new HashMap<>();
        JSONObject task = task(taskId);
        for (JSONObject score : task == null ? new ArrayList<JSONObject>() : list(task, "scores")) {
            seeded.put(score.getString("personId"), score.getString("nickname"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (String playerId : ranking(taskId)) {
            JSONObject user = store.users.get(playerId);
            JSONObject row = new JSONObject(true);
            row.put("isSelf", playerId.equals(personId));
            row.put("index", String.valueOf(rows.size() + 1));
            row.put("personId", playerId);
            row.put("avatarAddress", user == null ? "" : url(user.getString("avatarImage")));
            row.put("nickname", user != null ? user.getString("nickname") : seeded.get(playerId));
            row.put("detail", scores.get(playerId) + "分");
            rows.add(row);
        }
        return BackendServer.page(rows, params);
    }
}
