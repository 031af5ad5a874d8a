package enhance

import app.kotlin.util.ServiceFactory
import app.utils.ServerSettings
import com.google.gson.Gson
import interceptor.EnhanceApi
import interceptor.EnhanceResult
import java.io.File
import media.AppContextHolder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Sends this JPEG to the app's filter service with the filter type; null when the service answers
 * with an error code. Network and HTTP errors are thrown to the caller.
 */
suspend fun File.onlineEnhance(type: String): EnhanceResult? {
    // With no app context yet, it returns null without sending anything, the same result as a
    // service error.
    val context = AppContextHolder.appContext ?: return null
    val part = MultipartBody.Part.createFormData("img", name, RequestBody.create(MediaType.parse("image/jpeg"), this))
    // Each call builds a new service instance for the current base URL.
    val body = ServiceFactory.create(EnhanceApi::class.java, ServerSettings.baseUrl(context))
        .enhance(part, RequestBody.create(MediaType.parse("text/plain"), type))
    // string() reads the whole body into memory and closes it, so it can be read only once.
    val result = Gson().fromJson(body.string(), EnhanceResult::class.java)
    return if (result.code == 0) result else null
}
