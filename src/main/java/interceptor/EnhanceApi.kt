package interceptor

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The app's image filter service: the page as JPEG (part "img") and the filter ("enhance" or "hw_erase"). */
interface EnhanceApi {
    /**
     * Multipart POST to the relative path enhance, resolved against the Retrofit base URL.
     */
    @Multipart
    @POST("enhance")
    suspend fun enhance(@Part image: MultipartBody.Part, @Part("type") type: RequestBody): ResponseBody
}

/** The filter service's answer: code 0 and the filtered pages as Base64 JPEG. */
class EnhanceResult(val code: Int, val enhance: String?, val erase: String?) {
    fun enhanceText(): String? = enhance

    fun eraseText(): String? = erase
}
