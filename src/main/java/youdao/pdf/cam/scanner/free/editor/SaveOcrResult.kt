package youdao.pdf.cam.scanner.free.editor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coloredit.OcrContentLayout

suspend fun saveOcrResult(
    activity: OcrActivity,
    ocrContentLayout: OcrContentLayout
) {
    // The result is saved in the caller's context. finish() runs on Main only after saving
    // returns.
    activity.ocrViewModel.saveResult(ocrContentLayout.ocrResultView.getResult())
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}

/** OcrActivity's confirm: saves the text with the document off the main thread, then closes. */
fun launchSaveOcrResult(activity: OcrActivity, ocrContentLayout: OcrContentLayout) =
    activity.lifecycleScope.launch(Dispatchers.IO) { saveOcrResult(activity, ocrContentLayout) }
