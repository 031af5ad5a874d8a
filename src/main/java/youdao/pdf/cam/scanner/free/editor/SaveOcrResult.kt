package youdao.pdf.cam.scanner.free.editor

import kotlinx.coroutines.Dispatchers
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
