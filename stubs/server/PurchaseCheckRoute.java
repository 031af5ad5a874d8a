package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend purchase check (POST subscription/verify, billing.GoogleApi):
 * there is no store account here to check a purchase against, so it refuses every one (403).
 * StandInServer serves it under "/subscription/verify".
 */
public final class PurchaseCheckRoute implements HttpHandler {
    public static final String PATH = "/subscription/verify";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = "{\"code\":403,\"msg\":\"purchase not verified\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
