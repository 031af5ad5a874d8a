package androidx.camera.camera2.internal.compat;

import android.app.NotificationChannelGroup;
import android.app.RemoteAction;

public final class r {

    public static String f(NotificationChannelGroup notificationChannelGroup) {
        return notificationChannelGroup.getDescription();
    }

    public static boolean h(RemoteAction remoteAction) {
        return remoteAction.shouldShowIcon();
    }
}
