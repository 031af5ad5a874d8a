package billing

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import youdao.pdf.cam.scanner.free.R

/** The app's loading dialog: a spinner that the user cannot cancel. */
class LoadingDialog(activity: Activity) : Dialog(activity, R.style.loadingDialogStyle) {
    init {
        setContentView(ProgressBar(activity, null, android.R.attr.progressBarStyle))
        // Back presses and outside taps leave it showing, so the caller must dismiss it.
        setCancelable(false)
    }

    /** Dismisses the dialog if it shows, also when its activity's window is already gone. */
    fun dismissSafely() {
        // runCatching swallows anything dismiss throws, not only the error from a gone window.
        if (isShowing) runCatching { dismiss() }
    }
}
