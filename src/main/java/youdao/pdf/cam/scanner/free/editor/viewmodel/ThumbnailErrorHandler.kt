/*
 * Retries a failed thumbnail request: any uncaught exception calls requestThumbnail again with
 * times minus one, and nothing happens once times reaches zero, so the default of 1 allows one
 * retry.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ThumbnailErrorHandler(private val times: Int, private val model: FilterViewModel, private val filePath: String) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        var times = times

        if (times > 0) {
            model.requestThumbnail(filePath, --times)
        }
    }
}
