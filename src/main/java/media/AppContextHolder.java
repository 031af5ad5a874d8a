/*
 * Holds one application Context in a static field that is null until assigned.
 */
package media;

import android.content.Context;

public final class AppContextHolder {
    public static Context appContext = null;
}
