/*
 * Holds one ad placement's settings, read from JSON under the Gson names below, and decides
 * whether an ad may be shown and whether an ad event is reported. The constructor replaces the
 * action count with the value stored in MMKV under the placement label plus "_action", so
 * withSpace, which copies a config onto another placement, also reloads that count. canShow
 * combines the preload flag, the switch, days since install, the action count and the interval
 * count. logAdEvent uses canShow to gate analytics events and debug log lines.
 */
package app.ad;

import text.DebugTextUtils;

import android.util.Log;

import app.ads.AdDispatcher;
import kotlin.jvm.internal.Intrinsics;
import app.tracker.StatsCore;
import app.utils.MapUtils;

import analytics.Analytics;
import analytics.TimeConfig;

import com.tencent.mmkv.MMKV;
import com.youdao.topon.base.AdFormat;
import com.youdao.topon.base.AdSource;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class AdConfig {
    /**
     * A config built by Gson goes through the no-argument constructor, so its transient adSpace
     * stays NONE. This method pairs it with a real placement by copying every other field into a
     * new instance. intervalCount is carried over, but the constructor reloads actionCount for the
     * new placement's label, so the copied actionCount is replaced.
     */
    public static AdConfig withSpace(AdConfig self, AdPlacement space) {
        String spaceNames = self.spaceNames;
        Intrinsics.checkNotNullParameter(spaceNames, "adSpaceNames");
        Intrinsics.checkNotNullParameter(space, "adSpace");
        boolean adSwitch = self.adSwitch;
        int adProtectionDay = self.protectionDay;
        int adProtectionSearch = self.protectionSearch;
        int adShowInterval = self.displayInterval;
        long timeout = self.timeout;
        AdFormat adFormat = self.format;
        Intrinsics.checkNotNullParameter(adFormat, "adFormat");
        AdSource adSource = self.source;
        Intrinsics.checkNotNullParameter(adSource, "adSource");
        String adPlacementId = self.placementId;
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        return new AdConfig(spaceNames,
                            space,
                            adSwitch,
                            adProtectionDay,
                            adProtectionSearch,
                            adShowInterval,
                            timeout,
                            adFormat,
                            adSource,
                            adPlacementId,
                            self.intervalCount,
                            self.actionCount);
    } //withSpace

    /**
     * Returns at once while preload mode is on. Bit 2 of mask forces the show flag to true and bit
     * 4 forces the log flag to false. An event is then sent when the log flag is set, or when the
     * show flag is set and canShow(false) passes. Example: with mask 4 and force true, the event
     * is sent only if canShow(false) is true.
     */
    public static void logAdEvent(AdConfig self, int adEvent, boolean force, boolean forceLog, int mask) {
        boolean canShow = (mask & 2) != 0 ? true : force;
        boolean forceLogging = (mask & 4) != 0 ? false : forceLog;
        DebugTextUtils.requireEventType(adEvent, "adEvent");
        if (AdDispatcher.isPreloadEnabled) { return; }
        if (!forceLogging && !(canShow && self.canShow(false))) {
            return;
        }
        String space = self.adSpace.label;
        Intrinsics.checkNotNullParameter(space, "space");
        HashMap params = new HashMap();
        params.put("log_source", "app_ad_data");
        params.put("network", MapUtils.getNetworkType());
        params.put("ad_space", space);
        MapUtils.putIfNotNull(params, "dsp", self.getSource().getId());
        MapUtils.putIfNotNull(params, "pub", self.placementId);
        // The common parameters go into the same map as the ad fields, so the event is sent with
        // both, under the name derived from adEvent.
        Analytics.addCommonParams(params);
        StatsCore.onEvent(DebugTextUtils.eventName(adEvent), params);
        // After the event is sent, a debug line of the form "scansave: <placement id> <event
        // name>" is written under the ad_test_log tag.
        String tag = "ad_test_log";
        StringBuilder msg = new StringBuilder();
        msg.append(self.adSpace.label);
        msg.append(": ");
        msg.append(self.placementId);
        msg.append(" ");
        msg.append(DebugTextUtils.eventName(adEvent));
        Log.d(tag, msg.toString());
    }

    /**
     * canShow needs intervalCount to be a multiple of displayInterval + 1. The -1 default from the
     * no-argument path fails that for displayInterval 2, because -1 % 3 is -1.
     */
    public int intervalCount;
    public int actionCount;
    public AdConfig() { this(0); }
    /**
     * Defaults: no placement, switch off, zero thresholds and timeout, native format, TopOn source
     * and intervalCount -1.
     */
    public AdConfig(int mask) { this("", AdPlacement.NONE, false, 0, 0, 0, 0L, AdFormat.NATIVE, AdSource.TOPON, "", -1, 0); }
    @SerializedName("ad_space")
    @NotNull
    private final String spaceNames;
    /**
     * Transient, so Gson neither writes nor reads it; it is set only through a constructor.
     */
    @NotNull
    public final transient AdPlacement adSpace;
    @SerializedName("ad_switch")
    private final boolean adSwitch;
    @SerializedName("protectionDay")
    private final int protectionDay;
    @SerializedName("protectionSearch")
    private final int protectionSearch;
    @SerializedName("displayInterval")
    private final int displayInterval;
    @SerializedName("timeout")
    private long timeout;
    @SerializedName("ad_format")
    @NotNull
    private final AdFormat format;
    @SerializedName("mediation")
    @NotNull
    private final AdSource source;
    @SerializedName("placement_id")
    @NotNull
    private final String placementId;

    public AdConfig(@NotNull String adSpaceNames, @NotNull AdPlacement adSpace, boolean adSwitch, int adProtectionDay, int adProtectionSearch, int adShowInterval, long timeout, @NotNull AdFormat adFormat,
                    @NotNull AdSource adSource, @NotNull String adPlacementId, int intervalCount, int actionCount) {
        Intrinsics.checkNotNullParameter(adSpaceNames, "adSpaceNames");
        Intrinsics.checkNotNullParameter(adSpace, "adSpace");
        Intrinsics.checkNotNullParameter(adFormat, "adFormat");
        Intrinsics.checkNotNullParameter(adSource, "adSource");
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        this.spaceNames = adSpaceNames;
        this.adSpace = adSpace;
        this.adSwitch = adSwitch;
        this.protectionDay = adProtectionDay;
        this.protectionSearch = adProtectionSearch;
        this.displayInterval = adShowInterval;
        this.timeout = timeout;
        this.format = adFormat;
        this.source = adSource;
        this.placementId = adPlacementId;
        this.intervalCount = intervalCount;
        this.actionCount = actionCount;
        // the stored action count of this ad space replaces the passed one
        String key = adSpace.label + "_action";
        Intrinsics.checkNotNullParameter(key, "key");
        // A placement with no stored value gets 0 here, so canShow fails for it whenever
        // protectionSearch is above 0.
        this.actionCount = MMKV.defaultMMKV().getInt(key, 0);
    } //public AdConfig

    @NotNull
    public final ArrayList<AdPlacement> parseSpaces() {
        // The -1 limit keeps empty pieces, so "scansave//" gives three labels. An empty spaceNames
        // gives one empty label, which maps to NONE.
        List<String> parts = Arrays.asList(this.spaceNames.split("/", -1));
        ArrayList<AdPlacement> placements = new ArrayList<>(parts.size());
        for (Iterator iter = parts.iterator(); iter.hasNext(); ) {
            String label = (String) iter.next();
            Intrinsics.checkNotNullParameter(label, "label");
            AdPlacement found = null;
            AdPlacement[] values = AdPlacement.values();
            int idx = 0;
            int len = values.length;
            // Linear scan of the enum for an exact label match, stopping at the first match.
            while (idx < len) {
                AdPlacement placement = values[idx];
                idx = idx + 1;
                if (Intrinsics.areEqual(placement.label, label)) { found = placement; break; }
            }
            // An unknown label becomes NONE instead of being dropped, so the list has one entry
            // per piece.
            if (found == null) {
                found = AdPlacement.NONE;
            }
            placements.add(found);
        }
        return placements;
    } //parseSpaces

    /**
     * When extraAction is true, one more recorded action than protectionSearch is needed.
     */
    public final boolean canShow(boolean extraAction) {
        // Preload mode, the NONE placement or a switched-off config each block showing before any
        // time or count is checked.
        if (AdDispatcher.isPreloadEnabled || adSpace == AdPlacement.NONE || !adSwitch) {
            return false;
        }
        // whole days since the stored install time, never negative
        long elapsed = new Date().getTime() - ((Number) TimeConfig.installTime.getValue()).longValue();
        // 86400000 ms is one day. For example, 50 hours since install gives 180000000 / 86400000 =
        // 2 days, so protectionDay 2 passes.
        int days = (int) ((elapsed < 0L ? 0L : elapsed) / 86400000);
        // With displayInterval 2, the last check passes at intervalCount 0, 3, 6 and so on, so at
        // most every third count qualifies.
        return days >= protectionDay &&
        actionCount >= protectionSearch + (extraAction ? 1 : 0) &&
        intervalCount % (displayInterval + 1) == 0;
    } //canShow


    /**
     * Compares all twelve fields, including the mutable counters, so two configs for the same
     * placement stop being equal once either counter differs.
     */
    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof AdConfig)) return false;
        AdConfig peer = (AdConfig) other;
        if (!Intrinsics.areEqual(spaceNames, peer.spaceNames)) return false;
        if (adSpace != peer.adSpace) return false;
        if (adSwitch != peer.adSwitch) return false;
        if (protectionDay != peer.protectionDay) return false;
        if (protectionSearch != peer.protectionSearch) return false;
        if (displayInterval != peer.displayInterval) return false;
        if (timeout != peer.timeout) return false;
        if (format != peer.format) return false;
        if (source != peer.source) return false;
        if (!Intrinsics.areEqual(placementId, peer.placementId)) return false;
        if (intervalCount != peer.intervalCount) return false;
        return actionCount == peer.actionCount;
    } //equals

    @NotNull
    public final AdFormat getFormat() { return this.format; }
    @NotNull
    public final String getPlacementId() { return this.placementId; }
    @NotNull
    public final AdSource getSource() { return this.source; }
    public final long getTimeout() { return this.timeout; }
    /**
     * Mixes the same fields as equals with factor 31. Since intervalCount and actionCount are
     * public and mutable, changing them changes the hash of a config already held in a hash-based
     * collection.
     */
    @Override
    public final int hashCode() {
        int result = spaceNames.hashCode() * 31;
        result = (result + adSpace.hashCode()) * 31 + (adSwitch ? 1 : 0);
        result = (result * 31 + protectionDay) * 31 + protectionSearch;
        result = (result * 31 + displayInterval) * 31;
        long timeValue = timeout;
        // Folds the long timeout by XOR of its two 32-bit halves; the compound += narrows the sum
        // back to int.
        result += ( timeValue ^ (timeValue >>> 32));
        result = (result * 31 + format.hashCode()) * 31;
        result = (result + source.hashCode()) * 31;
        result = (result + placementId.hashCode()) * 31;
        result = (result + intervalCount) * 31;
        return result + actionCount;
    } //hashCode

    /**
     * Labels follow the constructor parameter names rather than the field names, for example
     * adProtectionDay for protectionDay and adIntervalCount for intervalCount.
     */
    @Override
    @NotNull
    public final String toString() {
        StringBuilder builder = DebugTextUtils.newBuilder("AdConfig(adSpaceNames=");
        builder.append(spaceNames);
        builder.append(", adSpace=");
        builder.append(adSpace);
        builder.append(", adSwitch=");
        builder.append(adSwitch);
        builder.append(", adProtectionDay=");
        builder.append(protectionDay);
        builder.append(", adProtectionSearch=");
        builder.append(protectionSearch);
        builder.append(", adShowInterval=");
        builder.append(displayInterval);
        builder.append(", timeout=");
        builder.append(timeout);
        builder.append(", adFormat=");
        builder.append(format);
        builder.append(", adSource=");
        builder.append(source);
        builder.append(", adPlacementId=");
        builder.append(placementId);
        builder.append(", adIntervalCount=");
        builder.append(intervalCount);
        builder.append(", adActionCount=");
        builder.append(actionCount);
        builder.append(')');
        return builder.toString();
    } //toString
} //AdConfig
