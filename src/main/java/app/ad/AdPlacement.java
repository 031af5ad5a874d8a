/*
 * Ad placements, each carrying the label used in config strings, stored-count keys and analytics
 * events.
 */
package app.ad;

import org.jetbrains.annotations.NotNull;

public enum AdPlacement {
    NONE("none"),
    SPLASH_HOT("ad_splash_hot"),
    ScanSave("scansave"),
    DetailHomeShare("detailhomeshare");

    AdPlacement(String name) { label = name; }
    @NotNull
    public final String label;
} //AdPlacement
