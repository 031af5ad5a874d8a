package screen

import android.app.Activity
import android.view.View
import app.utils.Logger

/** How a screen sits under the system bars. */
enum class ScreenMode { Paywall }

object ScreenSetup {
    /** Paywall: the page draws under transparent system bars, its content kept clear of them. */
    @JvmStatic
    fun setup(activity: Activity, mode: ScreenMode) {
        when (mode) {
            // This is app.utils.Logger, not log.Logger, and it works on the activity's content
            // view, android.R.id.content.
            ScreenMode.Paywall -> Logger.setTransparentWindow(activity.findViewById<View>(android.R.id.content),
                0, 0, false, false, false, false, false, false, 0xFF)
        }
    }
}
