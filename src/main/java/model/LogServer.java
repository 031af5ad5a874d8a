package model;

import java.util.HashMap;
import java.util.Map;

/** A server that logs go to: whether it is a stats server, its form fields and headers. */
public final class LogServer {
    public boolean stats;
    /**
     * Both maps start empty rather than null.
     */
    public HashMap<String, String> params = new HashMap<>();
    public HashMap<String, String> headers = new HashMap<>();

    public boolean isStats() {
        return stats;
    }

    /**
     * This returns the field itself, so a caller's changes alter this server's params.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
