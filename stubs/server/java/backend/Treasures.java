// Part of the backend stand-in (see BackendServer): the treasure map's path /ARTreasureList, answered
// from the treasures of the data file.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Treasures {
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final Store store;

    Treasures(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/ARTreasureList", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return list(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("longt")),
                        Integer.parseInt(params.get("arnum")), "1".equals(params.get("needdistance")));
            }
        });
    }

    /** The treasures within finddistance of the position (all of them when asked), nearest first, at most count. */
    private JSONObject list(final double lat, final double lng, int count, boolean all) {
        JSONObject treasures = store.data.getJSONObject("treasures");
        int findDistance = treasures.getIntValue("finddistance");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject treasure : treasures.getJSONArray("content").toJavaList(JSONObject.class)) {
            if (all || distance(lat, lng, treasure) <= findDistance) {
                found.add(treasure);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        JSONObject datas = new JSONObject(true);
        datas.put("finddistance", findDistance);
        datas.put("pickupdistance", treasures.getIntValue("pickupdistance"));
        datas.put("content", found.subList(0, Math.min(count, found.size())));
        return BackendServer.ok(datas);
    }

    /** Great-circle distance in metres from the position to the treasure. */
    static double distance(double lat, double lng, JSONObject treasure) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(treasure.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(treasure.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
