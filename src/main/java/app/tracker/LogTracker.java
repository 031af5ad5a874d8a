/*
 * Queues analytics log lines on a background handler thread, stores them in a SQLite table and
 * uploads them in batches, one batch per log server. Public calls such as trackEvent only post
 * messages to workHandler. Its looper thread inserts each line (message 2) and decides when to
 * flush. A flush (message 1) reads and deletes every stored row, groups the rows by serialized
 * server, attaches device and user parameters and hands one UploadTask per server to the shared
 * executor. A failed upload goes into uploadQueue under lock, and message 3 resubmits queued
 * entries every 30 seconds until none are pending; a connectivity receiver keeps the network
 * fields current and starts or cancels these messages, and message 5 tears everything down.
 */
package app.tracker;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.widget.Toast;

import data.JsonMapper;
import data.LogDbManager;
import log.Logger;
import text.DebugTextUtils;
import http.HttpRequest;
import util.NetworkUtils;
import device.DeviceInfo;
import device.StackTraces;
import device.UrlBuilder;
import storage.UploadQueue;
import storage.LogDatabase;
import net.LogStore;
import net.TaskExecutor;
import model.LogEntry;
import model.LogServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicHttpResponse;

/**
 * <p>
 * <strong>LogTracker</strong>负责日志的发送，他会对日志进行存储直至达到阈值之后，进行传输。<br />
 * 可以通过SDK配置对阈值进行设置。<br />
 * LogTracker对外的api全部是完成非阻塞
 */
public final class LogTracker {
    /**
     * LogTracker的事件类型
     */
    public     String[]          eventTypes = {"action", "click", "show", "other", "actionName"};
    /**
     * Sends each built upload request; UploadTask reads the status line of the response it
     * returns.
     */
    public     LogStore          logStore;
    /**
     * Only its context is used here, to open the shared LogDatabase helper for inserts and
     * flushes.
     */
    public     LogDbManager      dbManager;
    /**
     * Holds entries whose upload failed; each add and read in this class happens inside
     * synchronized(lock), together with the scheduling of message 3.
     */
    public     UploadQueue       uploadQueue;
    /**
     * Number of lines inserted since the last flush: message 2 increments it and compares it with
     * batchSize, and message 1 resets it to zero.
     */
    public     AtomicInteger     logCount;
    public     DeviceInfo        deviceInfo;
    public     MainThreadHandler mainHandler;
    /**
     * Runs on logThread, so database inserts, flushes and flush scheduling all happen one after
     * another on that single thread.
     */
    public     LogHandler        workHandler;
    
    /**
     * thread that processes the log messages
     */
    public HandlerThread                        logThread;
    /**
     * Static and shared by every tracker instance; it runs upload tasks and the shutdown step away
     * from the log thread.
     */
    public final static TaskExecutor            executor   = new TaskExecutor();
    /** 唯一实例 */
    public volatile static          LogTracker  instance;
    /** 网络状态 */
    public boolean              connected;
    public boolean              wifiConnected;
    /**
     * Copied into every event under the key network; see updateNetworkState for the values it can
     * take.
     */
    public String               networkName;
    /**
     * Must be non-null before the constructor runs, otherwise the constructor throws
     * IllegalStateException; nothing in this class assigns it.
     */
    public static LogConfig     config;
    /**
     * Guards uploadQueue and the test for a pending message 3 followed by the send, so that the
     * test and the send happen as one step across upload threads, the log thread and
     * updateNetworkState.
     */
    public final Object         lock       = new Object();
    /**
     * Registered in the constructor and unregistered by the shutdown step of message 5.
     */
    public NetworkChangeReceiver receiver   = new NetworkChangeReceiver();

    /**
     * Uploads one LogEntry on an executor thread. On a non-200 response or an IOException it bumps
     * the retry count, restamps the entry and puts it back in uploadQueue so that message 3 can
     * resend it.
     */
    public final class UploadTask implements Runnable {
        public final LogEntry le;

        public UploadTask(LogEntry logEntry) {
            this.le = logEntry;
        }

        @Override
        public void run() {
            boolean     isStats;
            LogServer       logServer;
            HttpRequest base;

            LogTracker.getConfig().checkSettings();
            logServer = le.getServer();
            // With no server the task logs an error and returns, so the entry is neither sent nor
            // queued again.
            if (logServer == null) {
                Logger.error(DebugTextUtils.newBuilder("serverKey: logServer 非法！")
                        .append(StackTraces.format(new Exception("see below"))).toString());
                return ;
            }
            
            // A stats server only gets the stats request when its params hold a server_url
            // starting with "http", for example one starting with "https". A missing, null or
            // non-http value falls back to the default request.
            isStats = false;
            if(logServer.isStats()) {
                Map<String, String> params = logServer.getParams();
                if (params.containsKey("server_url") && params.get("server_url") != null
                        && params.get("server_url").startsWith("http"))
                    isStats = true;
            } 
            
            base = (isStats)? new ServerUploadRequest(this):
                              new DefaultUploadRequest(this);
                    
            try {
                BasicHttpResponse response;
                response = (BasicHttpResponse) logStore.send(base);
                // Only status 200 counts as success; any other status takes the same retry path as
                // an IOException below.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Logger.debug("c", "upload success");
                } else {
                    Logger.debug("c", "upload failed");
                    // The new timestamp marks this failed attempt. The retry count is later
                    // compared with retryCount in message 3, which skips entries that exceed it.
                    le.setRetryCount(le.getRetryCount() + 1);
                    le.setTimestamp(NetworkUtils.currentTime());
                    // Adding to the queue and scheduling under lock means that several uploads
                    // failing at once schedule a single 30-second retry check rather than one
                    // each.
                    synchronized (lock) {
                        uploadQueue.add(le);
                        if (!workHandler.hasMessages(3)) {
                            workHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                le.setRetryCount(le.getRetryCount() + 1);
                le.setTimestamp(NetworkUtils.currentTime());
                synchronized (lock) {
                    uploadQueue.add(le);
                    if (!workHandler.hasMessages(3)) {
                        workHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Handles every tracker message on logThread: 1 flushes stored lines, 2 stores one line, 3
     * resends failed uploads, 5 shuts down, and 8 and 9 set or clear the user. Message 4 and
     * unknown codes do nothing here.
     */
    public final class LogHandler extends Handler {
        public LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // Shutdown removes queued flush and retry messages first, so they are not dispatched;
            // the rest of the work runs on the executor.
            if (message.what == 5) {
                LogTracker.this.workHandler.removeMessages(1);
                LogTracker.this.workHandler.removeMessages(3);
                LogTracker.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // quit() discards whatever is still in the looper's queue, including lines
                        // posted by trackEvent but not yet stored. Messages sent to workHandler
                        // after this are not delivered.
                        LogTracker.this.logThread.quit();
                        // Closing the shared helper and nulling it inside one block on
                        // LogDatabase.class keeps the two steps together for any code holding that
                        // same monitor.
                        synchronized (LogDatabase.class) {
                            SQLiteOpenHelper helper = LogDatabase.instance;
                            if (helper != null) {
                                helper.close();
                                LogDatabase.instance = null;
                            }
                        }
                        // config.settings.context is the same context the constructor used to
                        // register the receiver.
                        if (config != null) {
                            config.settings.context.unregisterReceiver(LogTracker.this.receiver);
                        }
                        // Clearing the singleton lets the next getInstance call build a fresh
                        // tracker with a new thread and receiver.
                        LogTracker.instance = null;
                    }
                });
            } else {
                ArrayList                   entries;
                LogServer                   server;
                String log_content;
                
                switch (message.what) {
                // A flush runs only while connected; otherwise the rows stay in the table until a
                // later flush.
                case 1:
                    if (LogTracker.this.connected) {
                        // Resetting the counter starts a new batch for the batchSize comparison in
                        // message 2. Removing queued message 1 cancels a delayed flush that this
                        // run makes redundant.
                        LogTracker.this.logCount.set(0);
                        LogTracker.this.mainHandler.sendEmptyMessage(4);
                        LogTracker.this.workHandler.removeMessages(1);
                        
                        // 读取数据库中的所有日志，按日志服务器分组，并删除已读取的记录
                        LogDbManager manager = LogTracker.this.dbManager;
                        HashMap map = new HashMap();
                        SQLiteDatabase db = null;
                        // The read and the delete share one transaction. If anything throws, the
                        // transaction ends without setTransactionSuccessful, so the delete is
                        // rolled back and the rows remain stored.
                        try {
                            db = LogDatabase.getInstance((Context) manager.context).getWritableDatabase();
                            db.beginTransaction();
                            // lastId ends as the _id of the last row the cursor returned, and the
                            // delete removes every row with an _id up to it: reading rows 4 to 9
                            // gives lastId 9. With an empty table it stays 0, the map stays empty
                            // and no upload starts.
                            int lastId = 0;
                            Cursor cursor = db.rawQuery("select * from log", new String[]{});
                            try {
                                while (cursor.moveToNext()) {
                                    String logServer;
                                    lastId = cursor.getInt(cursor.getColumnIndex("_id"));
                                    logServer = cursor.getString(cursor.getColumnIndex("logServer"));
                                    // Rows are grouped by their logServer text exactly as stored,
                                    // and each distinct string becomes one upload.
                                    if (!map.containsKey(logServer)) {
                                        map.put(logServer, new ArrayList<String>());
                                    }
                                    ((List<String>) map.get(logServer)).add(cursor.getString(cursor.getColumnIndex("logContent")));
                                }
                            } finally {
                                cursor.close();
                            }
                            db.delete("log", "_id <= ?", new String[]{String.valueOf(lastId)});
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (db != null && db.inTransaction()) {
                                db.endTransaction();
                            }
                        }
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            int size = ((List<String>) map.get(key)).size();
                            if (size <= 0) continue;
                            // Joins the stored JSON lines of one group into a single JSON array
                            // text: the lines {a} and {b} become [{a},{b}], with no comma after
                            // the last line.
                            StringBuilder sb = DebugTextUtils.newBuilder("[");
                            for (int i = 0; i < size; ++i) {
                                sb.append(((List<String>) map.get(key)).get(i));
                                if (i == size - 1) continue;
                                sb.append(",");
                            }
                            log_content = sb.append("]").toString();
                            try {
                                // The grouping key is the server JSON written by message 2. If it
                                // cannot be parsed, the entry carries a null server.
                                server = (LogServer) new JsonMapper().fromJson(LogServer.class, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                                server = null;
                            }
                            Logger.debug("c", "  logContent: " + log_content + "  logSize: " + size);
                            LogEntry le = new LogEntry();
                            le.server = server;
                            le.content = log_content;
                            le.size = size;
                            
                            // The parameters are built anew for every group from the device state
                            // at flush time, not from the state when each line was logged.
                            UrlBuilder httpUtils2 = new UrlBuilder(config.settings.context);
                            httpUtils2.params = new HashMap<>();
                            httpUtils2.addParam("q", null);
                            DeviceInfo deviceInfo = DeviceInfo.getInstance(httpUtils2.context);
                            httpUtils2.addParam("nsv", deviceInfo.osVersion);
                            // Joins manufacturer, model and device name with commas. The loop
                            // appends the first two, each followed by a comma, and then the last
                            // one, for example "M,X1,dev".
                            String[] devNames = {deviceInfo.manufacturer, deviceInfo.model, deviceInfo.deviceName};
                            StringBuilder stringBuilder = new StringBuilder();
                            int i = 0;
                            while (i < 2) {
                                stringBuilder.append(devNames[i]).append(",");
                                ++i;
                            }
                            stringBuilder.append(devNames[i]);
                            httpUtils2.addParam("dn", stringBuilder.toString());
                            httpUtils2.addParam("auid", deviceInfo.auid);
                            // Pattern Z formats the current offset of the default zone, for
                            // example "+0800" or "-0500".
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
                            simpleDateFormat.setTimeZone(TimeZone.getDefault());
                            httpUtils2.addParam("z", simpleDateFormat.format(new Date()));
                            int orientation = deviceInfo.context.getResources().getConfiguration().orientation;
                            httpUtils2.addParam("o", orientation == 1 ? "p" : (orientation == 2 ? "l" : (orientation == 3 ? "s" : "u")));
                            float density = deviceInfo.context.getResources().getDisplayMetrics().density;
                            httpUtils2.addParam("sc_a", "" + density);
                            String networkOperator = deviceInfo.operatorCode;
                            // operatorCode is split after its third character: "310260" gives mcc
                            // "310" and mnc "260". A code shorter than three characters goes
                            // entirely to mcc and leaves mnc empty, and null gives two empty
                            // strings.
                            String mcc = (networkOperator == null) ? "" : networkOperator.substring(0, Math.min(3, networkOperator.length()));
                            httpUtils2.addParam("mcc", mcc);
                            String mnc = (networkOperator == null) ? "" : networkOperator.substring(Math.min(3, networkOperator.length()));
                            httpUtils2.addParam("mnc", mnc);
                            httpUtils2.addParam("iso", deviceInfo.countryIso);
                            
                            int connectType;
                            NetworkInfo activeInfo;
                            // A result of 0 is PERMISSION_GRANTED. Without the permission, or with
                            // no active network, the type -1 is passed to NetworkUtils.
                            if (deviceInfo.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
                                    && (activeInfo = deviceInfo.connectivityManager.getActiveNetworkInfo()) != null) {
                                connectType = activeInfo.getType();
                            } else {
                                connectType = -1;
                            }
                            httpUtils2.addParam("ct", NetworkUtils.connectionTypeId(NetworkUtils.connectionType(connectType)));
                            
                            // dct carries the subtype of the active network only when NetworkUtils
                            // classifies its type as 4; in every other case it stays -1.
                            connectType = -1;
                            if (deviceInfo.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                                NetworkInfo networkInfo = deviceInfo.connectivityManager.getActiveNetworkInfo();
                                if (NetworkUtils.connectionType(networkInfo != null ? networkInfo.getType() : -1) == 4) {
                                    connectType = networkInfo.getSubtype();
                                }
                            }
                            httpUtils2.addParam("dct", String.valueOf(connectType));
                            
                            String appVersion2 = deviceInfo.appVersion;
                            httpUtils2.addParam("app_version", appVersion2);
                            String applicationName = deviceInfo.packageName;
                            httpUtils2.addParam("pkn", applicationName);
                            String andId = deviceInfo.androidId;
                            httpUtils2.addParam("mid", andId);
                            String screen = deviceInfo.screen;
                            httpUtils2.addParam("screen", screen);
                            try {
                                // The operator code comes from the network, or from the SIM when
                                // the phone type is 2 (CDMA) and the SIM state is 5 (ready). The
                                // digits after its third character decide which cell location
                                // branch is tried.
                                String phoneNum2 = httpUtils2.telephonyManager.getNetworkOperator();
                                if (httpUtils2.telephonyManager.getPhoneType() == 2 && httpUtils2.telephonyManager.getSimState() == 5) {
                                    phoneNum2 = httpUtils2.telephonyManager.getSimOperator();
                                }
                                String phoneMnc = (phoneNum2 == null) ? "" : phoneNum2.substring(Math.min(3, phoneNum2.length()));
                                // For any mnc other than 00 or 01, only a CDMA location is
                                // reported, with the network id as lac and the base station id
                                // divided by 16 as cid. For 00 or 01, only a GSM location with its
                                // own lac and cid is reported. Any other location type adds
                                // neither parameter.
                                if (!"00".equalsIgnoreCase(phoneMnc) && !"01".equalsIgnoreCase(phoneMnc)) {
                                    if (httpUtils2.telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                                        CdmaCellLocation cdmaPos = (CdmaCellLocation) httpUtils2.telephonyManager.getCellLocation();
                                        if (cdmaPos != null) {
                                            int lac = cdmaPos.getNetworkId();
                                            int cid = cdmaPos.getBaseStationId() / 16;
                                            httpUtils2.addParam("lac", String.valueOf(lac));
                                            httpUtils2.addParam("cid", String.valueOf(cid));
                                        }
                                    }
                                } else if (httpUtils2.telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                                    GsmCellLocation gsmPos = (GsmCellLocation) httpUtils2.telephonyManager.getCellLocation();
                                    if (gsmPos != null) {
                                        int lac = gsmPos.getLac();
                                        int cid = gsmPos.getCid();
                                        httpUtils2.addParam("lac", String.valueOf(lac));
                                        httpUtils2.addParam("cid", String.valueOf(cid));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception here, such as a denied location permission, only
                                // leaves out lac and cid.
                                Logger.warn("AdUrlGenerator", "Getting pos id fails " + e);
                            }
                            // imei stays empty when the telephony service is absent or the call
                            // throws SecurityException.
                            String imei = "";
                            try {
                                TelephonyManager phoneMgr = (TelephonyManager) deviceInfo.context.getSystemService("phone");
                                if (phoneMgr != null) {
                                    imei = phoneMgr.getDeviceId();
                                }
                            } catch (SecurityException securityException) {
                            }
                            httpUtils2.addParam("imei", imei);
                            String deviceId = deviceInfo.deviceId;
                            httpUtils2.addParam("device_id", deviceId);
                            // postParams refers to the builder's own map, so the values put below
                            // are sent along with the device parameters.
                            HashMap postParams = httpUtils2.params;
                            postParams.put("appKey", config.settings.appKey);
                            postParams.put("vendor", config.settings.vendor);
                            postParams.put("first_vendor", config.settings.firstVendor);
                            postParams.put("username", config.userName);
                            postParams.put("userid", config.userId);
                            Context context = config.settings.context;
                            // ip stays "unknown" only if no non-loopback address is found or the
                            // interface enumeration throws.
                            String ip = "unknown";
                            if (NetworkUtils.isWifi(context)) {
                                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                                int wifiIP = wifiMgr.getConnectionInfo().getIpAddress();
                                // The Wi-Fi address int holds the first octet in its lowest byte:
                                // 0x0100A8C0 becomes 192.168.0.1.
                                ip = (wifiIP & 0xff) + "." + (wifiIP >> 8 & 0xff) + "." + (wifiIP >> 16 & 0xff) + "." + (wifiIP >> 24 & 0xff);
                            } else {
                                try {
                                    Enumeration<NetworkInterface> enDevice = NetworkInterface.getNetworkInterfaces();
                                    // Every non-loopback address overwrites ip, so the last one
                                    // enumerated is the one sent, and it may be in IPv6 text form.
                                    while (enDevice.hasMoreElements()) {
                                        NetworkInterface intf = enDevice.nextElement();
                                        Enumeration<InetAddress> enAddress = intf.getInetAddresses();
                                        while (enAddress.hasMoreElements()) {
                                            InetAddress inetAddress = enAddress.nextElement();
                                            if (inetAddress.isLoopbackAddress()) continue;
                                            ip = inetAddress.getHostAddress();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            postParams.put("ip", ip);
                            le.params = postParams;
                            // The task runs on the executor, so the log thread moves on to the
                            // next group without waiting for the network.
                            executor.execute(new UploadTask(le));
                        }
                    } else {
                        Logger.debug("c", "network is not available");
                    }
                    
                    break;
                // Stores one line. The server key is resolved to its LogServer and serialized, and
                // that JSON text is stored next to the line so a later flush can group by it and
                // rebuild the server.
                case 2:
                    Bundle b;
                    Object lsModel;
                    String set;
                    
                    b = message.getData();
                    log_content = b.getString("log");
                    lsModel = config.settings.servers.get(b.getString("server"));
                    try {
                        set = new JsonMapper().toJson(lsModel, LogServer.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        set = null;
                    }
                    
                    // A line whose JSON was not produced in trackEvent, or a server that yields no
                    // JSON text, is dropped without being stored or counted.
                    if (TextUtils.isEmpty(log_content) || TextUtils.isEmpty(set)) {
                        break;
                    }
                    LogDbManager logDbManager = LogTracker.this.dbManager;
                    SQLiteDatabase dbModel = null;
                    try {
                        dbModel = LogDatabase.getInstance((Context) logDbManager.context).getWritableDatabase();
                        
                        ContentValues values = new ContentValues();
                        values.put("logContent", log_content);
                        values.put("logServer", set);
                        // Insert failures are only printed; the flush decision below still runs.
                        dbModel.insert("log", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Debug mode flushes after every line. Otherwise, while connected, the
                    // batchSize-th line since the last flush triggers an immediate flush (with
                    // batchSize 20, the 20th insert). Failing that, a delayed flush is scheduled
                    // flushInterval later if none is pending. While offline nothing is scheduled,
                    // and the rows wait until a later line arrives while connected.
                    if (config.settings.debugLog) {
                        LogTracker.this.workHandler.sendEmptyMessage(1);
                    } else if (LogTracker.this.logCount.incrementAndGet() >= config.settings.batchSize && LogTracker.this.connected) {
                        LogTracker.this.workHandler.sendEmptyMessage(1);
                    } else if (!LogTracker.this.workHandler.hasMessages(1) && LogTracker.this.connected) {
                        if (LogTracker.this.wifiConnected) {
                            LogTracker.this.workHandler.sendEmptyMessageDelayed(1, config.settings.flushInterval);
                        } else {
                            LogTracker.this.workHandler.sendEmptyMessageDelayed(1, config.settings.flushInterval);
                        }
                    }
                    break;
                // The retry check reschedules itself 30 seconds out before resubmitting, so checks
                // repeat for as long as uploadQueue reports pending entries and stop once it
                // reports none.
                case 3:
                    LogTracker tracker = LogTracker.this;
                    synchronized (tracker.lock) {
                        // getPending is read inside lock, the same monitor UploadTask holds when
                        // it adds entries.
                        entries = tracker.uploadQueue.getPending();
                        if (entries.size() != 0) {
                            tracker.workHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                        } else {
                            tracker.workHandler.removeMessages(3);
                            return;
                        }
                    }

                    Iterator entryIterator = entries.iterator();
                    while (entryIterator.hasNext()) {
                        LogEntry logEntry = (LogEntry) entryIterator.next();
                        // Entries whose retry count is above retryCount are skipped rather than
                        // sent. With retryCount 3, an entry is sent again after failures 1 to 3
                        // and skipped once its count reaches 4.
                        if (logEntry.getRetryCount() > config.settings.retryCount) continue;
                        LogTracker.executor.execute(new UploadTask(logEntry));
                    }

                    return;
                case 4:
                default:
                    break;
                // Sets the user. Both values are saved through DeviceInfo under fixed keys and
                // copied into config, where later flushes read them into the userid and username
                // parameters.
                case 8:
                    String userid = message.getData().getString("userid");
                    String username = message.getData().getString("username");
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    if(deviceInfo == null)
                        synchronized (DeviceInfo.class) {
                            deviceInfo = DeviceInfo.instance;
                        }
                    deviceInfo.saveValue("YDSTATS_USERID", userid);
                    config.userId = userid;
                    deviceInfo = DeviceInfo.instance;
                    if(deviceInfo == null)
                        synchronized (DeviceInfo.class) {
                            deviceInfo = DeviceInfo.instance;
                        }
                    deviceInfo.saveValue("YDSTATS_USERNAME", username);
                    config.userName = username;
                    break;
                // Clears the user by storing the text "null", not a null reference, both through
                // DeviceInfo and in config, so later flushes send "null" for userid and username.
                case 9:
                    deviceInfo = DeviceInfo.instance;
                    if(deviceInfo == null)
                        synchronized (DeviceInfo.class) {
                            deviceInfo = DeviceInfo.instance;
                        }
                    deviceInfo.saveValue("YDSTATS_USERID", "null");
                    config.userId = "null";
                    deviceInfo = DeviceInfo.instance;
                    if(deviceInfo == null)
                        synchronized (DeviceInfo.class) {
                            deviceInfo = DeviceInfo.instance;
                        }
                    deviceInfo.saveValue("YDSTATS_USERNAME", "null");
                    config.userName = "null";
                }
            }
        }
    }

    /**
     * Bound to the main looper, so it can be created from any thread, including one without a
     * looper of its own.
     */
    public final class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            // 消息4在每轮上传开始时发送，主线程上不做处理
        }
    }

    /**
     * Each connectivity broadcast reaches this receiver on the main thread, so updateNetworkState
     * runs there while the log thread reads the fields it sets.
     */
    private final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogTracker.this.updateNetworkState(context);
        }
    }

    /**
     * Builds the tracker state in dependency order: stores and queues, then the started log thread
     * and its handler, then deviceInfo, then the network state, and only then the receiver and the
     * first message. The closing message 1 uploads rows left stored from earlier runs, if a
     * network is connected.
     */
    public LogTracker() {
        if (LogTracker.config == null) {
            throw new IllegalStateException("YDLogTracker.init() must be called.");
        }
        logStore = new LogStore();
        dbManager = new LogDbManager(LogTracker.config.settings.context);
        uploadQueue = new UploadQueue(LogTracker.config.settings.context);
        logCount = new AtomicInteger();
        mainHandler = new MainThreadHandler();
        // 日志队列
        logThread = new HandlerThread("logThread", Process.THREAD_PRIORITY_BACKGROUND);
        // getLooper returns null for a thread that has not been started, so start comes first.
        logThread.start();
        workHandler = new LogHandler(logThread.getLooper());
        deviceInfo = DeviceInfo.getInstance(LogTracker.config.settings.context);
        // updateNetworkState reads deviceInfo and sends to workHandler, so it must run after both
        // are set.
        updateNetworkState(LogTracker.config.settings.context);
        LogTracker.config.settings.context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        workHandler.sendEmptyMessage(1);
    }

    /**
     * Static accessors that hand out the store, lock, queue and handler of a given tracker to code
     * outside it.
     */
    public static LogStore getLogStore(LogTracker tracker) {
        return tracker.logStore;
    }

    public static Object getLock(LogTracker tracker) {
        return tracker.lock;
    }

    public static UploadQueue getUploadQueue(LogTracker tracker) {
        return tracker.uploadQueue;
    }

    public static LogHandler getWorkHandler(LogTracker tracker) {
        return tracker.workHandler;
    }

    /**
     * Builds the single tracker lazily. The method is synchronized and also checks again inside a
     * lock on the class, and the first call throws if config is still null.
     */
    public static synchronized LogTracker getInstance() {
        if (instance == null) {
            synchronized (LogTracker.class) {
                if (instance == null) {
                    instance = new LogTracker();
                }
            }
        }

        return instance;
    }

    /**
     * update network state
     * 
     * @param context Context
     */
    public final void updateNetworkState(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // connected is true only when an active network exists and reports itself connected.
        this.connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String connectionType = "unknown";
        if (info == null || !info.isConnected()) {
            connectionType = "unknown";
        } else {
            // Type 1 is Wi-Fi and type 0 is mobile. For Wi-Fi, an SSID wrapped in quotes loses
            // them, so "\"Home\"" becomes Home.
            switch (info.getType()) {
                case 1: {
                    WifiInfo wifiinfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    if (wifiinfo != null && !TextUtils.isEmpty(wifiinfo.getSSID())) {
                        if (wifiinfo.getSSID().startsWith("\"") && wifiinfo.getSSID().endsWith("\"")) {
                            connectionType = wifiinfo.getSSID().substring(1, wifiinfo.getSSID().length() - 1);
                            break;
                        }
                        connectionType = wifiinfo.getSSID();
                        break;
                    }
                    // 没有SSID时按子类型判断
                }
                case 0: {
                    // A mobile subtype becomes a generation label, for example subtype 13 gives
                    // "4G", which networkName below turns into the operator name followed by "
                    // 4G". Unlisted subtypes use their platform name.
                    switch (info.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11: {
                            connectionType = "2G";
                            break;
                        }
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15: {
                            connectionType = "3G";
                            break;
                        }
                        case 13: {
                            connectionType = "4G";
                            break;
                        }
                        default: {
                            connectionType = info.getSubtypeName();
                        }
                    }
                    break;
                }
                // Any other network type, such as ethernet, uses its type name.
                default: {
                    connectionType = info.getTypeName();
                }
            }
        }
        String operatorName = this.deviceInfo.operatorName;
        // networkName is the operator name plus the generation for 2G, 3G and 4G. A wifi connection
        // gives "wifi", any other known label (another mobile subtype, ethernet) stays as it is, and
        // no connection gives "unknown".
        this.networkName = (connectionType.equals("2G")) ? operatorName + " 2G"
                : (connectionType.equals("3G")) ? operatorName + " 3G"
                : (connectionType.equals("4G")) ? operatorName + " 4G"
                : (!connectionType.equals("unknown")) ? (info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : connectionType) : "unknown";
        // On connect, a retry check is scheduled 30 seconds out if none is pending, so failed
        // uploads are resent after reconnection; stored rows are not flushed here. On disconnect,
        // pending flush and retry messages are removed.
        if (connected) {
            synchronized (this.lock) {
                if (!this.workHandler.hasMessages(3)) {
                    this.workHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                }
            }
            this.wifiConnected = NetworkUtils.isWifi(context);
        } else {
            this.workHandler.removeMessages(1);
            synchronized (this.lock) {
                this.workHandler.removeMessages(3);
            }
        }
    }

    /**
     * Builds one event as a JSON object on the caller's thread and posts it to the log thread as
     * message 2, returning without waiting for storage or upload. An unknown serverKey logs an
     * error and drops the event.
     */
    public final void trackEvent(String serverKey, String eventId, Long eventVal, HashMap<String, Object> map, HashMap<String, Object> extra) {
        boolean isStats;
        HashMap params;
        LogServer server = (LogServer) config.settings.servers.get(serverKey);
        if (server == null) {
            Logger.error(new StringBuilder("serverKey: ").append(serverKey).append(" 非法！")
                    .append(StackTraces.format(new Exception("see below"))).toString());
            return;
        }
        
        isStats = server.isStats();
        // Key precedence from lowest to highest: network and uts, then the caller's map (merged
        // for stats servers, nested whole under "ex" otherwise), then extra, then event_value and
        // event_id. So a uts key in extra replaces the timestamp, and event_id always holds the
        // given id.
        HashMap<String, Object> params2 = new HashMap<String, Object>();
        params2.put("network", this.networkName);
        params2.put("uts", String.valueOf(System.currentTimeMillis()));
        
        // 生成日志属性map
        params = new HashMap<String, Object>();
        params.putAll(params2);
        if (map != null) {
            // Debug mode only checks keys. Each must consist of ASCII letters, digits and
            // underscores, and keys that match after lower-casing, like userId and userid, are
            // reported as duplicates. Problems are shown in a toast and logged, but the map is
            // sent unchanged.
            if (config.settings.debugLog) {
                Iterator<String> iterator2 = map.keySet().iterator();
                Set<String> lowerCaseSet = new HashSet<String>();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    boolean valid = key.matches("[a-zA-Z0-9_]+");
                    if (!valid) {
                        Toast.makeText(config.settings.context, "日志属性名“" + key + "”不合规则！详见LOG", 1).show();
                        Logger.warn("c", "日志属性名“" + key + "”不合规则！属性名必须是英文、数字、下划线构成。日志内容：\n" + map.toString() + ", \n调用路径：\n" + StackTraces.format(new Exception("see below")));
                    }
                    String lowerKey = key.toLowerCase(Locale.ENGLISH);
                    if (lowerCaseSet.contains(lowerKey)) {
                        Toast.makeText(config.settings.context, "日志属性名“" + key + "”发生重名！详见LOG", 1).show();
                        Logger.warn("c", "日志属性名“" + key + "”转为小写后发生重名！日志内容：\n" + map.toString() + ", \n调用路径：\n" + StackTraces.format(new Exception("see below")));
                        continue;
                    }
                    lowerCaseSet.add(lowerKey);
                }
            }
            if (isStats)
                params.putAll(map);
            else
                params.put("ex", map);
        }
        if (extra != null)
            params.putAll(extra);
        if (eventVal != null)
            params.put("event_value", eventVal);
        params.put("event_id", eventId);
        
        // If serialization fails, text stays null and message 2 drops the event.
        String text = null;
        try {
            text = new JsonMapper().toJson(params, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("c", text);
        
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("log", text);
        bundle.putString("server", serverKey);        // 日志服务器的KEY
        msg.setData(bundle);
        // The key is resolved again on the log thread when message 2 is handled, rather than
        // passing the LogServer found above.
        workHandler.sendMessage(msg);
    }

    public static LogConfig getConfig() {
        return config;
    }
}
