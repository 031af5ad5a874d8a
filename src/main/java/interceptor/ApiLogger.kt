package interceptor

import app.utils.Logger
import com.google.gson.JsonObject

/** Reports each tagged server call: its name, outcome, time taken, error and form fields. */
object ApiLogger {
    @JvmStatic
    fun log(name: String, startTime: Long, status: ApiLoggingInterceptor.RequestStatus, message: String?, params: JsonObject?) {
        // Elapsed time is taken here, so call log right when the call ends; a null message prints
        // as null.
        Logger.logDebug("api $name ${status.name} ${System.currentTimeMillis() - startTime}ms $message $params")
    }
}
