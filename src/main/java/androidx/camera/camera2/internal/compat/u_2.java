/*
 * Static wrappers over HTML parsing, action reply generation and job content-trigger delay.
 */
package androidx.camera.camera2.internal.compat;

import android.app.Notification;
import android.app.job.JobInfo;
import android.text.Html;
import android.text.Spanned;

public final class u_2 {

    /**
     * The parameters come in the opposite order from Html.fromHtml, with flags first and source
     * second.
     */
    public static Spanned a(int flags, String source) {
        return Html.fromHtml(source, flags);
    }

    public static void d(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
        builder.setAllowGeneratedReplies(allowGeneratedReplies);
    }

    public static void e(JobInfo.Builder builder, long maxDelay) {
        // Sets the longest delay, in milliseconds, before the job runs after a content change.
        builder.setTriggerContentMaxDelay(maxDelay);
    }
}
