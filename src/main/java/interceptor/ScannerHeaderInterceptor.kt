package interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import params.CommonParams
import s9.g_2
import v8.i_2

/**
 * Add special business parameters.
 */
class ScannerHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Just add parameters on post
        if (request.method() != "POST") {
            return chain.proceed(request)
        }

        val mediaType = request.body()?.contentType()?.subtype()
        if (mediaType == "json") {
            // Leave json bodies untouched
            return chain.proceed(request)
        }

        if (request.body() is MultipartBody) {
            val url = request.url().toString()
            if (!i_2.j(url, "interocrrelay")) {
                return chain.proceed(request)
            }
        }


        //Add the common parameters, then copy the original form fields.
        val builder = FormBody.Builder()
        builder.add(CommonParams.keys[0], "scanner.1.5.4.android")
        builder.add(CommonParams.keys[1], "scanner")
        builder.add(CommonParams.keys[2], g_2.b())
        builder.add(CommonParams.keys[3], g_2.a())

        if (request.body() is FormBody) {
            val formEntity: FormBody = request.body() as FormBody
            for (i in 0 until formEntity.size()) {
                val realName = formEntity.name(i)
                val realValue = formEntity.value(i)
                builder.add(realName, realValue)
            }
        }

        if (request.body() is MultipartBody) {

            // Rebuild the multipart body with the collected parameters as form-data parts
            val bodyBuilder = MultipartBody.Builder()
            bodyBuilder.setType(MultipartBody.FORM)

            val multi = request.body() as MultipartBody
            for (part in multi.parts()) {
                bodyBuilder.addPart(part)
            }

            val temp = builder.build()
            for (i in 0 until temp.size()) {
                val name = temp.name(i)
                val value = temp.value(i)
                val formBody = MultipartBody.Part.createFormData(name, null, RequestBody.create(null, value))
                bodyBuilder.addPart(formBody)
            }

            val multiRequestBuilder = request.newBuilder()
            multiRequestBuilder.method("POST", bodyBuilder.build())
            request = multiRequestBuilder.build()
        }

        val newRequestBuilder = request.newBuilder()
        if (request.body() is MultipartBody) {
            newRequestBuilder.method("POST", request.body() as MultipartBody)
            val newRequest = newRequestBuilder.build()
            return chain.proceed(newRequest)
        } else {
            newRequestBuilder.method("POST", builder.build())
            val newRequest = newRequestBuilder.build()
            return chain.proceed(newRequest)
        }
    }
}
