// Stand-in for the app's own backend, which can't be had here. One small program on the JDK's HTTP
// server with a route table (path -> handler); for now it serves the stats batch upload that
// app/tracker/DefaultUploadRequest sends, decodes it and keeps the events in memory.
// Run it with `java server.StandInServer [port]` (default 8765, the port of R.string.server_url);
// tests start it in-process on port 0 and point MMKV "server_url" at url().
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class StandInServer {
    /** The key of the stats upload's DES encoding (encode=0), as DefaultUploadRequest uses it. */
    private static final String STATS_KEY = "DES_KEY_PLACEHOLDER";

    private final HttpServer http;
    private final Map<String, HttpHandler> routes = new HashMap<>();
    /** The path of every request that came in, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Each stats batch that was accepted: its decoded form ("batchLog" holds the events, "sdk" the device). */
    public final List<Map<String, Object>> batches = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(int port) throws IOException {
        routes.put("/stats", this::stats);
        routes.put(PurchaseCheckRoute.PATH, new PurchaseCheckRoute());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            HttpHandler route = routes.get(path);
            if (route == null) {
                answer(exchange, 404, "no such route");
            } else {
                route.handle(exchange);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server at " + server.url());
    }

    /** The base URL that the app's "server_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every event of every accepted batch, in order. */
    public List<Map<String, Object>> events() {
        List<Map<String, Object>> events = new ArrayList<>();
        synchronized (batches) {
            for (Map<String, Object> batch : batches) {
                events.addAll((List<Map<String, Object>>) batch.get("batchLog"));
            }
        }
        return events;
    }

    /** The stats batch upload: form s (the JSON, Base64 of its DES encoding when encode=0, else Base64 or plain). */
    private void stats(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String s = form.get("s");
        Map<String, Object> batch;
        try {
            String json;
            if ("0".equals(form.get("encode"))) {
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(STATS_KEY.getBytes())));
                json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
            } else {
                json = s.trim().startsWith("{") ? s : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
            }
            batch = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (Exception e) {
            answer(exchange, 400, "bad batch: " + e);
            return;
        }
        if (!"batchLog".equals(batch.get("method")) || !(batch.get("batchLog") instanceof List)) {
            answer(exchange, 400, "not a batchLog");
            return;
        }
        batches.add(batch);
        answer(exchange, 200, "{\"code\":0}");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
