/*
 * Mutable VIP status string that Analytics adds to each event; it starts as NOT_VIP.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class VipState {
    @NotNull
    public String vipStatus = "NOT_VIP";
}
