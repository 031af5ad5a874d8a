package data;

import android.content.Context;

/** Holds the context that the tracker opens its log database with. */
public final class LogDbManager {
    public final Context context;

    public LogDbManager(Context context) {
        // The context is kept exactly as passed, so an activity context stays referenced.
        this.context = context;
    }
}
