/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * the info of a shown ad; no ad is ever shown here. */
package com.anythink.core.api;

public class ATAdInfo {
    public String getShowId() {
        return null;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public double getPublisherRevenue() {
        return 0;
    }

    public String getCurrency() {
        return "USD";
    }
}
