/*
 * Sends an image file as the multipart part "img" through EnhanceApi.uploadVertex. Text fields
 * with the positions and filter from UserVertexLogger go with it, plus a timestamp and a sign
 * computed from "scanner18" and that timestamp.
 */
package logging

import c7.a_2
import d8.t_2
import enhance.textBody
import interceptor.EnhanceApi
import app.kotlin.util.j_2
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

suspend fun uploadVertexLog(file: File) {
    // The part is labelled image/jpeg whatever the file actually contains.
    val reqFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
    val body = MultipartBody.Part.createFormData("img", file.name, reqFile)

    val timestamp = System.currentTimeMillis().toString()
    val options = t_2.i(
        Pair("originPos", textBody(UserVertexLogger.originPos)),
        Pair("modifiedPos", textBody(UserVertexLogger.modifiedPos)),
        Pair("imgFilter", textBody(UserVertexLogger.imgFilter)),
        Pair("keyId", textBody("18")),
        Pair("timestamp", textBody(timestamp)),
        Pair("sign", textBody(a_2.a("scanner18" + timestamp + ""))),
    )
    val enhanceService = j_2.d(EnhanceApi::class.java, "")
    enhanceService.uploadVertex(body, options)
}
