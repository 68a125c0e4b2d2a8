// Stand-in for the app's backend (tips.example, ads.example and api.example can't be had here).
// It binds 127.0.0.1 on a free port; the app reaches it through the JVM's proxy settings
// (http.proxyHost, http.proxyPort), so no address in the app changes. Every answer is computed
// from a data file, read again for each request; stubs/backend/sample.json is the sample.
package tipsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsBackend {

    private static final Path PLACEHOLDER_IMAGE = Paths.get("stubs/backend/placeholder.png");

    private final HttpServer server;
    private final Path dataFile;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public TipsBackend(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // The addresses asked so far, as the app sent them.
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            if (path.equals("/public/api_tickets")) {
                body = bytes(data.getJSONArray("tickets"));
            } else if (path.equals("/public/api_ticket_tips")) {
                JSONArray tips = data.getJSONObject("tips").optJSONArray(String.valueOf(query.get("id")));
                body = bytes(tips == null ? new JSONArray() : tips);
            } else if (path.equals("/public/adverts")) {
                JSONArray adverts = data.getJSONArray("adverts");
                JSONArray first = new JSONArray();
                for (int i = 0; i < Math.min(Integer.parseInt(query.get("limit")), adverts.length()); i++) {
                    first.put(adverts.get(i));
                }
                body = bytes(first);
            } else if (path.equals("/public/go_ad")) {
                JSONObject advert = advert(data.getJSONArray("adverts"), query.get("id"));
                status = advert == null ? 404 : 302;
                if (advert != null) {
                    exchange.getResponseHeaders().set("Location", advert.getString("action"));
                }
                body = new byte[0];
            } else if (path.startsWith("/public/uploads/items_images/128/")) {
                type = "image/png";
                body = Files.readAllBytes(PLACEHOLDER_IMAGE);
            } else if (path.equals("/api/v0.1/index.php") && query.containsKey("sp_gsbs")) {
                body = bytes(new JSONObject().put("s", data.getString("bonus")));
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        requests.add(exchange.getRequestURI().toString());
        System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject advert(JSONArray adverts, String id) throws JSONException {
        for (int i = 0; i < adverts.length(); i++) {
            if (adverts.getJSONObject(i).getString("id").equals(id)) {
                return adverts.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] bytes(Object json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
