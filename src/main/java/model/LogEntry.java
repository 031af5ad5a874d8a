package model;

import java.util.HashMap;

/** One batch for one server: the JSON array of its logs, their count, the device fields and its retries. */
public final class LogEntry {
    public LogServer server;
    public String content;
    /**
     * size is the number of logs in content, kept beside it so the JSON need not be parsed to
     * count them.
     */
    public int size;
    public HashMap<String, String> params;
    /**
     * A new entry starts with 0 retries.
     */
    private int retryCount;
    private long timestamp;

    public LogServer getServer() {
        return server;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
