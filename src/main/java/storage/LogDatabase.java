/*
 * Opens the tracker's SQLite database, named in the tracker's settings, as one shared helper built
 * from the application context under the class lock. Version 1 creates a single log table with an
 * autoincrement id and two text columns, and the upgrade hook does nothing.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.tracker.LogTracker;

/** The tracker's store of logs waiting to be sent: table log(_id, logContent, logServer). */
public final class LogDatabase extends SQLiteOpenHelper {
    public static SQLiteOpenHelper instance;

    private LogDatabase(Context context) {
        super(context, LogTracker.config.settings.databaseName, null, 1);
    }

    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, logContent TEXT, logServer TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
