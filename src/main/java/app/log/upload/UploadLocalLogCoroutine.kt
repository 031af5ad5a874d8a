/*
 * Sends a tag and log content through an EnhanceApi service built by ServiceFactory.
 */
package app.log.upload

import app.kotlin.util.ServiceFactory
import interceptor.EnhanceApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend fun uploadLocalLog(tag: String, content: String) = coroutineScope {
    ServiceFactory.create(
        EnhanceApi::class.java,
        "https://api.example"
    ).upload(tag, content)
    // Throws CancellationException if the scope was cancelled during upload.
    ensureActive()
}
