/*
 * Static helpers, each forwarding its arguments unchanged to one Android framework method on the
 * object passed in, keeping no state of their own.
 */
package androidx.camera.core.impl.utils;

import android.app.NotificationChannel;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.location.GnssStatus;
import android.view.WindowInsets;

public final class a_2 {
    public static void g(WindowInsets.Builder builder, int typeMask, boolean visible) {
        builder.setVisible(typeMask, visible);
    }

    public static void f(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        shortcutManager.pushDynamicShortcut(shortcutInfo);
    }

    public static String c(NotificationChannel notificationChannel) {
        return notificationChannel.getConversationId();
    }

    /**
     * satelliteIndex is passed straight through, so it must lie between zero and the given
     * GnssStatus's satellite count minus one.
     */
    public static float a(GnssStatus gnssStatus, int satelliteIndex) {
        return gnssStatus.getBasebandCn0DbHz(satelliteIndex);
    }
}
