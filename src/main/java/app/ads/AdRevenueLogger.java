package app.ads;

import com.anythink.core.api.ATAdInfo;

import analytics.Analytics;
import app.ad.AdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports an ad impression with its revenue through Analytics, and names the ad network that
 * served an ad.
 */
public final class AdRevenueLogger {
    @NotNull
    public static String getNetworkName(@Nullable ATAdInfo info) {
        // Null info gives an empty name, not a network number.
        if (info == null) {
            return "";
        }
        // firm 2 is AdMob, as the splash listener treats it; 1 is Audience Network
        switch (info.getNetworkFirmId()) {
            case 1:
                return "facebook";
            case 2:
                return "admob";
            default:
                // Unknown firms are labelled by id, e.g. "network 8".
                return "network " + info.getNetworkFirmId();
        }
    }

    /** Event ad_revenue: type = placement, source = network, action = revenue and currency. */
    public static void logAdRevenue(@NotNull AdConfig config, @Nullable ATAdInfo info) {
        // Without info there is no revenue to report, so nothing is logged.
        if (info == null) {
            return;
        }
        // The action joins revenue and currency with a space, e.g. "0.0012 USD".
        Analytics.logEvent("ad_revenue", config.adSpace.label, getNetworkName(info), info.getPublisherRevenue() + " " + info.getCurrency(), 0);
    }
}
