/*
 * Times and reports API calls only for requests tagged with an "api" header, whose value names the
 * call; untagged requests pass straight through. The header is stripped before sending. A 200
 * response is logged as a success. Any other code is logged as a failure, with the code, URL, body
 * and form fields. Timeouts and most other exceptions are reported too and then rethrown.
 */
package interceptor

import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import analytics.ReservedKeys
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * Log request info.
 */
class ApiLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        val identify = "api"
        var request = chain.request()
        val name = request.header(identify)
        if (name != null) {
            // remove the header
            request = request.newBuilder().removeHeader("api").build()
        }
        if (name == null) {
            return chain.proceed(request)
        }

        val requestUrl = request.url().toString()
        val requestTime = System.currentTimeMillis()

        var response: Response? = null
        try {
            response = chain.proceed(request)
            if (response.code() == 200) {
                ApiLogger.log(name, requestTime, RequestStatus.SucceedStatus, null, null)
            } else {
                // peekBody reads a buffered copy of the body, so the caller can still consume the
                // returned response.
                ApiLogger.log(name, requestTime, RequestStatus.FailedStatus, "${response.code()}" + "_${requestUrl}" + "_" + response.peekBody(Long.MAX_VALUE).string(), buildFormParams(request))
            }
            return response
        } catch (e: Exception) {
            // This must be checked first: SocketTimeoutException is an InterruptedIOException and
            // would otherwise be silently rethrown by the next branch.
            if (e is SocketTimeoutException) {
                // When proceed itself throws, response is still null, so the detail reads like
                // "null_<url>_".
                ApiLogger.log(name, requestTime, RequestStatus.TimeoutStatus, "${response?.code()}" + "_${requestUrl}" + "_" + (response?.body()?.string() ?: ""), buildFormParams(request))
            } else if (!((e is IOException && e.message == "Canceled") || e is InterruptedIOException)) {
                ApiLogger.log(name, requestTime, RequestStatus.FailedStatus, "${response?.code()}" + "_${requestUrl}" + "_" + (response?.body()?.string() ?: "$e"), buildFormParams(request))
            }
            throw e
        }
    }

    /**
     * Returns an empty object unless the body is a FormBody; repeated field names keep only the
     * last value, since addProperty replaces.
     */
    fun buildFormParams(request: Request): JsonObject {

        val map = JsonObject()
        if (request.body() is FormBody) {
            val formEntity: FormBody = request.body() as FormBody
            for (i in 0 until formEntity.size()) {
                val realName = formEntity.name(i)
                val realValue = formEntity.value(i)
                // Skips the common parameters that ScannerHeaderInterceptor adds under the same
                // reserved keys, leaving only the caller's own fields.
                if (!ReservedKeys.reservedKeys.contains(realName)) {
                    map.addProperty(realName, realValue)
                }
            }
        }
        return map
    }

    sealed class RequestStatus(val name:String) {
        object SucceedStatus : RequestStatus("Succeed")
        object FailedStatus : RequestStatus("Failed")
        object TimeoutStatus : RequestStatus("Timeout")
        object PendingStatus : RequestStatus("Pending")
    }
}
