package app.scan

import android.content.Context
import android.graphics.Bitmap
import app.kotlin.util.ServiceFactory
import app.utils.ServerSettings
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The app's text-recognition relay: a multipart POST of the page as JPEG (part "img") to
 * "<base>interocrrelay"; ScannerHeaderInterceptor adds the common form fields to it.
 */
interface OcrRelayApi {
    @Multipart
    @POST("interocrrelay")
    suspend fun recognize(@Part image: MultipartBody.Part): ResponseBody
}

/** The relay's JSON answer: code 0 and the recognised text (lines joined by "\n"), or an error code. */
class OcrAnswer(val code: Int, val text: String?)

/** Sends the page to the relay and returns its text; throws on a network or server error. */
suspend fun recognizeText(context: Context, bitmap: Bitmap): String {
    /**
     * The whole page is compressed into memory at JPEG quality 90 before upload.
     */
    val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    val part = MultipartBody.Part.createFormData(
        "img", "page.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg)
    )
    /**
     * The base URL is read for each page, so a changed server_url applies to the next call.
     * Retrofit requires it to end in "/".
     */
    val body = ServiceFactory.create(OcrRelayApi::class.java, ServerSettings.baseUrl(context)).recognize(part)
    /**
     * Gson gives null for an empty body, and reading answer.code then throws.
     */
    val answer = Gson().fromJson(body.string(), OcrAnswer::class.java)
    if (answer.code != 0) throw IllegalStateException("text recognition failed: ${answer.code}")
    /**
     * A success without text yields an empty string, never null.
     */
    return answer.text ?: ""
}
