/*
 * Holds the tracker's configuration: user, name and session identifiers that default to the string
 * "null", a shared last-used server URL, and a Settings object. Settings supplies timeouts,
 * batching, retry and database values, reads the vendor and app key from device metadata and
 * registers one default LogServer. StatsCore passes that LogServer's key to trackEvent.
 */
package app.tracker;

import android.content.Context;

import java.util.HashMap;

import device.DeviceInfo;
import model.LogServer;

public final class LogConfig {
    public Settings settings;
    public String userId = "null";
    public String userName = "null";
    public String sessionId = "null";
    /**
     * Volatile because DefaultUploadRequest.getUrl writes it and other threads may read it.
     */
    public static volatile String serverUrl;


    public LogConfig(Settings settings) {
        this.settings = settings;
    }

    // fails fast when no settings were given
    public final void checkSettings() {
        settings.getClass();
    }

    public static final class Settings {
        public int connectTimeout;
        public int readTimeout;
        public int flushInterval;
        public int batchSize;
        public int retryCount;
        public String databaseName;
        public Context context;
        public String vendor;
        public String firstVendor;
        public String channel;
        public String appKey;
        public HashMap servers;
        public boolean debugLog;

        public Settings(Context context) {
            // Keeps the application context rather than the caller's, so the settings do not hold
            // an Activity alive.
            this.context = context.getApplicationContext();
            if (this.context == null)
                throw new IllegalStateException("context can not be null");

            // Times are in milliseconds; both upload requests return connectTimeout from
            // getTimeout.
            connectTimeout = 10000;
            readTimeout = 30000;
            flushInterval = 60000;
            batchSize = 50;
            retryCount = 10;
            databaseName = "com_youdao_logstats.db";

            debugLog = false;

            servers = new HashMap<String, LogServer>();

            DeviceInfo deviceInfo = DeviceInfo.get(context);
            // firstVendor and channel are left null by this constructor.
            vendor = deviceInfo.getMetaData("YDSTATS_VENDOR");
            appKey = deviceInfo.getMetaData("YDSTATS_APP_KEY");
            LogServer defaultServer = new LogServer();
            servers.put("com.youdao.logstats.default_server", defaultServer);
        }
    }

}
