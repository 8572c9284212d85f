// Stand-in for the app's backend server (its HTTP API cannot be had): answers the paths that the
// network tasks post to, the uploads of MediaUploader and the image download, from an in-memory Store.
// Run alone: see README ("Backend stand-in"); tests start it in-process with start(0) on a free port.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {

    /** One path of the API: the form parameters in, the envelope out. */
    public interface Api {
        JSONObject answer(Map<String, String> params) throws Refusal;
    }

    /** A business refusal: {"status": "false", "code": …, "msg": …}. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String DOWNLOAD_PATH = "/images/";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    private final HttpServer http;
    private final Store store;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        new Accounts(store).addTo(this);
        new Messages(store).addTo(this);
        new Treasures(store).addTo(this);
        new Feedbacks(store).addTo(this);
        new VideoShares(store).addTo(this);
        new Wallet(store).addTo(this);
        new SignIns(store).addTo(this);
        new Photos(store).addTo(this);
        new Gifts(store).addTo(this);
        new Friends(store).addTo(this);
        new Brands(store).addTo(this);
        new Tasks(store).addTo(this);
        new UserCentre(store).addTo(this);
    }

    /** Starts a server on the port, or on a free one when the port is 0. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, new Store());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://localhost:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** The parameters of the last request to the path, or null. */
    public Map<String, String> received(String path) {
        return received.get(path);
    }

    void route(String path, Api api) {
        apis.put(path, api);
    }

    public static JSONObject ok(Object datas) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", "true");
        envelope.put("datas", datas);
        envelope.put("size", 0);
        return envelope;
    }

    /** The envelope of the page pageIndex (from 0) of pageSize items; size is the page count. */
    public static JSONObject page(List<JSONObject> items, Map<String, String> params) {
        int pageIndex = Integer.parseInt(params.get("pageIndex"));
        int pageSize = Integer.parseInt(params.get("pageSize"));
        JSONArray datas = new JSONArray();
        for (int i = pageIndex * pageSize; i < Math.min(items.size(), (pageIndex + 1) * pageSize); i++) {
            datas.add(items.get(i));
        }
        JSONObject answer = ok(datas);
        answer.put("size", (items.size() + pageSize - 1) / pageSize);
        return answer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(DOWNLOAD_PATH)) {
                Store.StoredFile file = store.files.get(path.substring(DOWNLOAD_PATH.length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            readParams(exchange, params, files);
            received.put(path, params);
            JSONObject answer;
            if (path.equals("/uploadImage") || path.equals("/uploadVideo") || path.equals("/uploadImages")) {
                answer = upload(files);
            } else if (apis.containsKey(path)) {
                try {
                    answer = apis.get(path).answer(params);
                } catch (Refusal refusal) {
                    answer = new JSONObject(true);
                    answer.put("status", "false");
                    answer.put("code", refusal.code);
                    answer.put("msg", refusal.getMessage());
                }
            } else {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores each file part and answers {"name": …} (names joined by ","), or {"name": "error"} without a file (an empty part holds none). */
    private JSONObject upload(List<Part> files) {
        StringBuilder names = new StringBuilder();
        for (Part file : files) {
            if (file.content.length == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(store.putFile(file.fileName, file.contentType, file.content));
        }
        JSONObject answer = new JSONObject();
        answer.put("name", names.length() > 0 ? names.toString() : "error");
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query and form values go to params; in a multipart body, the parts with a file name go to files. */
    private static void readParams(HttpExchange exchange, Map<String, String> params, List<Part> files) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.length == 0) {
            return;
        }
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (contentType.startsWith("multipart/") && boundary.find()) {
            for (Part part : Part.parse(body, boundary.group(1))) {
                if (part.fileName != null) {
                    files.add(part);
                } else {
                    params.put(part.name, new String(part.content, StandardCharsets.UTF_8));
                }
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void readForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
