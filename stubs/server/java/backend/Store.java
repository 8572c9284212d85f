// Part of the backend stand-in (see BackendServer): its in-memory store, and the content that no client
// path creates, read from one plain data file (stubs/server/data.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Users by personId (the phone number): personId, password (already salted by the app), nickname, avatarImage, gender; a merchant also isBrand and shopIdCardImage. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The invite messages (friend and task invites) each personId has received; hasNewMessage marks the unread ones. */
    public final Map<String, List<JSONObject>> inviteMessages = new ConcurrentHashMap<>();
    /** The feedback texts each personId has sent (/feedback), oldest first. */
    public final Map<String, List<String>> feedbacks = new ConcurrentHashMap<>();
    /** The shared videos (/upvideoShare): id, type, video (the uploaded file's name), personId of who shared. */
    public final List<JSONObject> videoShares = new CopyOnWriteArrayList<>();
    /** The treasures on the map: those of the data file, then the published ones (/CreateTreasureSubmit); num and gold are what is left to pick up. */
    public final List<JSONObject> treasures = new CopyOnWriteArrayList<>();
    /** What each personId won by picking up treasures (coupons, discounts, goods), newest first, in the shape of ArGetList's items. */
    public final Map<String, List<JSONObject>> winnings = new ConcurrentHashMap<>();
    /** The day (yyyy-MM-dd) each personId last signed in (/SignIn). */
    public final Map<String, String> signInDays = new ConcurrentHashMap<>();
    /** Each personId's recharges and spendings, newest first: type ("recharge"/"consume"), title, amount (coins), time (ms). */
    public final Map<String, List<JSONObject>> moneyRecords = new ConcurrentHashMap<>();
    /** Payment orders by orderId: personId, paytype, ptype, pid, cny, gold, prepayid (WeChat); paid is set by tests alone, credited once the coins went in. */
    public final Map<String, JSONObject> payOrders = new ConcurrentHashMap<>();
    /** Each personId's favourite contents (/funnyShopFavor), as FavorBean rows: id, image, title, subtitle, date, nickname, contentFrom. */
    public final Map<String, List<JSONObject>> favourites = new ConcurrentHashMap<>();
    /** The publishers each personId follows (/funnyShopFollow): id (the publisher's personId), title (nickname), image (avatar). */
    public final Map<String, List<JSONObject>> follows = new ConcurrentHashMap<>();
    /** The comments on each content id: id, personId, nickname, avatarAddress, date, messages (the text first, then the replies). */
    public final Map<String, List<JSONObject>> contentComments = new ConcurrentHashMap<>();
    /** The gifts each personId has redeemed (/newgiftRedeem), latest last: id, title, subtitle, image, date. */
    public final Map<String, List<JSONObject>> redeems = new ConcurrentHashMap<>();
    /** Gift orders awaiting payment by out_trade_no: personId, productId, score, gift_money, paid (coins and stock are taken once paid). */
    public final Map<String, JSONObject> giftOrders = new ConcurrentHashMap<>();
    /** Each personId's friends (personIds); a friendship is stored on both sides. */
    public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** The personIds that have joined each task (by task id), as /taskAcceptInvite records them. */
    public final Map<String, Set<String>> taskMembers = new ConcurrentHashMap<>();
    /** The moments each brand (by its id, the publishId of its account) published, newest first: type, text, date, images, cover, video (uploaded names). */
    public final Map<String, List<JSONObject>> moments = new ConcurrentHashMap<>();
    /** The personIds that follow each brand (/brandFollow), by the brand's id. */
    public final Map<String, Set<String>> brandFans = new ConcurrentHashMap<>();
    /** Each task's teams (by task id), by captain (who invited, /taskInvite): the team's personIds, captain first. */
    public final Map<String, Map<String, List<String>>> taskTeams = new ConcurrentHashMap<>();
    /** Each task's players (by task id) and their scores: data.json's scores, and whoever plays (/playTask) at 0. */
    public final Map<String, Map<String, Integer>> taskScores = new ConcurrentHashMap<>();
    /** The personIds that have given each coded task's access code (/taskCodeVerify). */
    public final Map<String, Set<String>> taskCodeVerified = new ConcurrentHashMap<>();
    /** The tasks each personId has played (/playTask), latest first, as a list shows them: id, title, image. */
    public final Map<String, List<JSONObject>> joinedTasks = new ConcurrentHashMap<>();
    /** The last code sent to each phone by SMS (its owner reads it there; /SendSms does not answer it). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Uploaded files by the name the upload answered. */
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** Content that no client path creates. */
    public final JSONObject data;

    Store() throws IOException {
        File file = new File("stubs/server/data.json");
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        treasures.addAll(data.getJSONObject("treasures").getJSONArray("content").toJavaList(JSONObject.class));
    }

    /** @return the name under which the download path serves the file */
    public String putFile(String fileName, String contentType, byte[] bytes) {
        int dot = fileName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? fileName.substring(dot) : "");
        files.put(name, new StoredFile(contentType != null ? contentType : "application/octet-stream", bytes));
        return name;
    }
}
