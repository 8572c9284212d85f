// Part of the backend stand-in (see BackendServer): sharing a recorded video, /upvideoShare.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class VideoShares {
    static final int NO_SUCH_VIDEO = 60001;

    private final Store store;

    VideoShares(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/upvideoShare", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return share(params);
            }
        });
    }

    /**
     * Records a share of an uploaded video: content is the video's download address, id the share type,
     * contentFrom (or personId) the one who shares. datas: the share's id and the url to share.
     */
    private JSONObject share(Map<String, String> params) throws BackendServer.Refusal {
        String url = params.get("content");
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        if (!store.files.containsKey(name)) {
            throw new BackendServer.Refusal(NO_SUCH_VIDEO, "视频不存在");
        }
        String personId = params.get("personId");
        JSONObject record = new JSONObject(true);
        record.put("id", String.valueOf(store.videoShares.size() + 1));
        record.put("type", params.get("id"));
        record.put("video", name);
        record.put("personId", personId == null || personId.isEmpty() ? params.get("contentFrom") : personId);
        store.videoShares.add(record);
        JSONObject datas = new JSONObject(true);
        datas.put("id", record.getString("id"));
        datas.put("url", url);
        return BackendServer.ok(datas);
    }
}
