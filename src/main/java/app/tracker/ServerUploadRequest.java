/*
 * Builds the HTTP request that uploads one batch of logs to the URL held in the server's own
 * "server_url" parameter. Unlike DefaultUploadRequest, it sends the content unparsed and
 * unencrypted, adds a count and flattens the SDK extras into top-level keys.
 */
package app.tracker;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;
import text.DebugTextUtils;

public final class ServerUploadRequest extends HttpRequest {

    public final LogTracker.UploadTask task;

    public ServerUploadRequest(LogTracker.UploadTask task) {
        this.task = task;
    }

    @Override
    public final int getTimeout() {
        return LogTracker.config.settings.connectTimeout;
    }

    @Override
    public final String getUrl() {
        // The endpoint comes from the server's params, so each LogServer carries its own URL.
        return (String) task.le.server.getParams().get("server_url");
    }

    @Override
    public final Map<String, String> getHeaders() {
        return task.le.server.getHeaders();
    }


    @Override
    public final HashMap getParams() {
        HashMap data = new HashMap();
        data.putAll(task.le.server.getParams());
        data.put("method", "batchLog");
        data.put("batchLog", task.le.content);
        // The batch size is sent as a string.
        data.put("count", String.valueOf(task.le.size));
        Map<String, String> extras = task.le.params;
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String value = entry.getValue();
                // Null extra values are sent as the literal string "null".
                if (value == null) value = "null";
                // Prefixes each extra key, so for example "os" becomes "sdk_os".
                data.put(DebugTextUtils.newBuilder("sdk_").append(entry.getKey()).toString(), value);
            }
        }
        if (LogTracker.config.settings.debugLog)
            Log.d("c", "logFullContent: " + data);
        return data;
    }
}
