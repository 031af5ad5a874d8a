// Stand-in for the app's own backend, which can't be had here. One small program on the JDK's HTTP
// server with a route table (path -> handler). It serves the stats batch upload that
// app/tracker/DefaultUploadRequest sends (decodes it and keeps the events in memory), the image
// filters of enhance/OnlineEnhance (filters the received JPEG with javax.imageio) and the text
// recognition relay of app/scan/OcrRelayApi (hands the received image to Debian's tesseract).
// Run it with `java server.StandInServer [port]` (default 8765, the port of R.string.server_url);
// tests start it in-process on port 0 and point MMKV "server_url" at url().
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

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
        routes.put("/enhance", this::enhance);
        routes.put("/interocrrelay", this::recognize);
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

    /**
     * The image filters: multipart part "img" (JPEG) and part "type". "enhance" answers the page with
     * its levels stretched and sharpened; "hw_erase" answers that and, as "erase", the page divided by
     * its blurred background, which lifts faint marks and shadows to the paper colour.
     */
    private void enhance(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        BufferedImage page = parts.containsKey("img") ? ImageIO.read(new ByteArrayInputStream(parts.get("img"))) : null;
        String type = parts.containsKey("type") ? new String(parts.get("type"), StandardCharsets.UTF_8) : "";
        if (page == null || !(type.equals("enhance") || type.equals("hw_erase"))) {
            answer(exchange, 200, "{\"code\":1}");
            return;
        }
        BufferedImage enhanced = sharpen(stretch(page));
        String json = "{\"code\":0,\"enhance\":\"" + base64Jpeg(enhanced) + "\"";
        if (type.equals("hw_erase")) {
            json += ",\"erase\":\"" + base64Jpeg(divideByBackground(page)) + "\"";
        }
        answer(exchange, 200, json + "}");
    }

    /** The text recognition relay: multipart part "img"; answers tesseract's text, or code 1 when it fails. */
    private void recognize(HttpExchange exchange) throws IOException {
        byte[] image = multipart(exchange).get("img");
        String text = null;
        if (image != null) {
            File file = File.createTempFile("ocr", ".jpg");
            try {
                Files.write(file.toPath(), image);
                Process tesseract = new ProcessBuilder("tesseract", file.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String out = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (tesseract.waitFor() == 0) {
                    text = out.stripTrailing();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                file.delete();
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", text == null ? 1 : 0);
        json.put("text", text);
        answer(exchange, 200, new Gson().toJson(json));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter may open the body, without the line break before it.
        int from = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) + delimiter.length - 2;
        int end;
        while (from >= delimiter.length - 2 && (end = indexOf(body, delimiter, from)) >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            String headers = new String(body, from, Math.max(0, headersEnd - from), StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (headersEnd >= 0 && headersEnd < end && name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), Arrays.copyOfRange(body, headersEnd + 4, end));
            }
            from = end + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = from; i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stretches each channel's levels so that its darkest and lightest 1% become black and white. */
    private static BufferedImage stretch(BufferedImage page) {
        int w = page.getWidth(), h = page.getHeight();
        int[][] histogram = new int[3][256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = page.getRGB(x, y);
                for (int c = 0; c < 3; c++) {
                    histogram[c][(rgb >> (16 - 8 * c)) & 0xff]++;
                }
            }
        }
        int[] low = new int[3], high = new int[3];
        for (int c = 0; c < 3; c++) {
            int cut = w * h / 100, sum = 0;
            low[c] = 0;
            while (low[c] < 255 && (sum += histogram[c][low[c]]) <= cut) low[c]++;
            sum = 0;
            high[c] = 255;
            while (high[c] > 0 && (sum += histogram[c][high[c]]) <= cut) high[c]--;
            if (high[c] <= low[c]) {
                low[c] = 0;
                high[c] = 255;
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = page.getRGB(x, y), result = 0;
                for (int c = 0; c < 3; c++) {
                    int v = (rgb >> (16 - 8 * c)) & 0xff;
                    result |= clamp((v - low[c]) * 255 / (high[c] - low[c])) << (16 - 8 * c);
                }
                out.setRGB(x, y, result);
            }
        }
        return out;
    }

    /** A 3x3 sharpening kernel: each pixel gains the difference to its four neighbours. */
    private static BufferedImage sharpen(BufferedImage page) {
        float[] kernel = {0, -0.5f, 0, -0.5f, 3, -0.5f, 0, -0.5f, 0};
        return new ConvolveOp(new Kernel(3, 3, kernel), ConvolveOp.EDGE_NO_OP, null)
                .filter(page, new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB));
    }

    /** Each pixel divided by the page's blurred background (a box blur of 1/16 of the page), so the paper becomes white. */
    private static BufferedImage divideByBackground(BufferedImage page) {
        int w = page.getWidth(), h = page.getHeight(), r = Math.max(1, Math.max(w, h) / 32);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int c = 0; c < 3; c++) {
            int shift = 16 - 8 * c;
            // Summed-area table of the channel, for the box blur.
            long[][] sums = new long[h + 1][w + 1];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    sums[y + 1][x + 1] = ((page.getRGB(x, y) >> shift) & 0xff) + sums[y][x + 1] + sums[y + 1][x] - sums[y][x];
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1), y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
                    long background = (sums[y1][x1] - sums[y0][x1] - sums[y1][x0] + sums[y0][x0]) / ((long) (x1 - x0) * (y1 - y0));
                    int v = (page.getRGB(x, y) >> shift) & 0xff;
                    out.setRGB(x, y, out.getRGB(x, y) | clamp((int) (v * 255 / Math.max(1, background))) << shift);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static String base64Jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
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
