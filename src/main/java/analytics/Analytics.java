/*
 * Sends one analytics event to three sinks: the in-app stats core, Firebase Analytics and
 * AppsFlyer. logEvent builds a single argument map from the event fields plus stored attribution
 * and user-state values, and every sink gets that same map. Firebase receives type and source
 * under its own content_type and item_id keys, and every other entry as a string extra.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.tracker.StatsCore;
import app.utils.Logger;
import app.utils.MapUtils;

import media.AppContextHolder;

public final class Analytics {
    @NotNull
    public static final VipState vipState = new VipState();

    /** An event with only a type (the payload); Kotlin callers' short form. */
    public static void logEvent(String eventId, String type) {
        // Defaults of 12 set bits 4 and 8, so source and action are dropped and only type is sent.
        logEvent(eventId, type, null, null, 12);
    }

    // bits 2, 4 and 8 of defaults leave out type, source and action
    public static void logEvent(String eventId, String type, String source, String action, int defaults) {
        String eventType = (defaults & 2) != 0 ? null : type;
        String eventSource = (defaults & 4) != 0 ? null : source;
        String eventAction = (defaults & 8) != 0 ? null : action;
        // Null values never enter the map, so a dropped field has no key at all; keys keep
        // insertion order: type, source, action, then the common params.
        LinkedHashMap args = new LinkedHashMap<>();
        MapUtils.putIfNotNull(args, "type", eventType);
        MapUtils.putIfNotNull(args, "source", eventSource);
        MapUtils.putIfNotNull(args, "action", eventAction);
        addCommonParams(args);
        boolean showLog = false;
        // If reading the debug flag fails, logging stays off and the event still goes out.
        try {
            showLog = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
        } catch (Exception e) {
        }
        if (showLog) {
            Logger.logDebug("eventId=" + eventId + ", " + args);
        }
        // The stats core gets the full map, including the common params.
        StatsCore.onEvent(eventId, args);
        Context context = AppContextHolder.appContext;
        // Firebase and AppsFlyer are skipped until an application context is set; the stats core
        // call above does not depend on it.
        if (context != null) {
            Bundle bundle = new Bundle();
            String contentType = (String) args.get("type");
            if (contentType != null) {
                bundle.putString("content_type", contentType);
            }
            String itemId = (String) args.get("source");
            if (itemId != null) {
                bundle.putString("item_id", itemId);
            }
            LinkedHashMap extras = new LinkedHashMap<>();
            // Copies the common params and action as extras; the String casts hold because every
            // value logEvent puts in is a string.
            for (Map.Entry entry : (Set<Map.Entry>) args.entrySet()) {
                if (!"type".equals(entry.getKey()) && !"source".equals(entry.getKey())) {
                    extras.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventId, bundle);
        }
        Context flyerContext = AppContextHolder.appContext;
        if (flyerContext != null) {
            AppsFlyerLib.getInstance().logEvent(flyerContext, eventId, args);
        }
    }

    /**
     * Adds each stored attribution value that is present, plus two derived values: install age and
     * VIP status.
     */
    public static void addCommonParams(@NotNull HashMap map) {
        MapUtils.putIfNotNull(map, "media_source", MMKV.defaultMMKV().getString("media_source", null));
        MapUtils.putIfNotNull(map, "campaign", MMKV.defaultMMKV().getString("campaign", null));
        MapUtils.putIfNotNull(map, "install_time", MMKV.defaultMMKV().getString("install_time", null));
        MapUtils.putIfNotNull(map, "adset", MMKV.defaultMMKV().getString("adset", null));
        MapUtils.putIfNotNull(map, "adgroup", MMKV.defaultMMKV().getString("adgroup", null));
        MapUtils.putIfNotNull(map, "appsflyer_id", MMKV.defaultMMKV().getString("appsflyer_id", null));
        // Install age in ms, for example 3,600,000 gives "new"; a negative difference, with the
        // clock behind the install time, counts as 0 and is also "new"; 86,400,000 ms is one day.
        long diff = new Date().getTime() - TimeConfig.installTime.getValue();
        MapUtils.putIfNotNull(map, "android_isnew", (diff < 0L ? 0L : diff) < 86400000L ? "new" : "old");
        MapUtils.putIfNotNull(map, "android_isvip", vipState.vipStatus);
    }
}
