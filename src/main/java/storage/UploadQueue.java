package storage;

import android.content.Context;

import java.util.ArrayList;

import model.LogEntry;

/** Batches whose upload failed, waiting for the next retry pass. */
public final class UploadQueue {
    /**
     * Guarded by this object's lock, since add and getPending are both synchronized.
     */
    private final ArrayList<LogEntry> entries = new ArrayList<>();

    public UploadQueue(Context context) {
    }

    public synchronized void add(LogEntry entry) {
        entries.add(entry);
    }

    /** Takes every waiting batch out of the queue. */
    public synchronized ArrayList<LogEntry> getPending() {
        // The copy and the clear happen under one lock, so a batch added meanwhile is neither lost
        // nor returned twice.
        ArrayList<LogEntry> pending = new ArrayList<>(entries);
        entries.clear();
        return pending;
    }
}
