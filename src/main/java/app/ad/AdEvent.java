package app.ad;

import org.jetbrains.annotations.NotNull;

/**
 * The steps of the ad funnel that AdConfig.logAdEvent reports, numbered from 1 in this order (the
 * callers pass the number); each has its stats event id.
 */
public enum AdEvent {
    /**
     * Order matters: callers pass the position counted from 1, so inserting or reordering entries
     * shifts every number.
     */
    TRIGGER("ad_trigger"),
    OWNER_CREATE("ad_owner_create"),
    BACK_PRESS("ad_back_press"),
    REQUEST("ad_request"),
    LOAD_FAIL("ad_load_fail"),
    LOADED("ad_loaded"),
    BEFORE_SHOW("ad_before_show"),
    SHOW("ad_show"),
    IMPRESSION("ad_impression"),
    REWARD("ad_reward"),
    CLICK("ad_click");

    AdEvent(String eventId) { this.eventId = eventId; }
    @NotNull
    public final String eventId;
} //AdEvent
