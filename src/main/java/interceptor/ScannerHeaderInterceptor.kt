/*
 * Adds four common parameters (a fixed version string, a fixed app tag, the device model and the
 * IMEI) to some POST requests. It handles requests with no body, an empty body, a form, or a
 * multipart body sent to a URL containing "interocrrelay". JSON bodies, other non-empty bodies,
 * non-POST requests and other multipart requests go out unchanged. In a form, the common fields
 * come first and the original fields follow in order. In a multipart body, the original parts come
 * first and the common fields are added after them as form-data parts.
 */
package interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import analytics.ReservedKeys
import app.utils.DeviceUtils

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
        val body = request.body()
        // A null body, or a non-form, non-multipart body of length 0, falls through and is
        // replaced by a form holding only the common fields. A length of -1 (unknown) counts as
        // non-empty.
        if (mediaType == "json" || body != null && body !is FormBody && body !is MultipartBody && body.contentLength() != 0L) {
            // Leave json bodies untouched, and any other non-empty body that is neither a form nor multipart
            return chain.proceed(request)
        }

        if (request.body() is MultipartBody) {
            val url = request.url().toString()
            if (!url.contains("interocrrelay")) {
                return chain.proceed(request)
            }
        }


        //Add the common parameters, then copy the original form fields.
        val builder = FormBody.Builder()
        // Indexes 0 to 3 require ReservedKeys.reservedKeys to hold at least four entries, or this
        // throws.
        builder.add(ReservedKeys.reservedKeys[0], "scanner.1.5.4.android")
        builder.add(ReservedKeys.reservedKeys[1], "scanner")
        builder.add(ReservedKeys.reservedKeys[2], DeviceUtils.getSafeModel())
        builder.add(ReservedKeys.reservedKeys[3], DeviceUtils.getImei())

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
            // FORM sets multipart/form-data whatever type the original multipart body declared.
            bodyBuilder.setType(MultipartBody.FORM)

            val multi = request.body() as MultipartBody
            for (part in multi.parts()) {
                bodyBuilder.addPart(part)
            }

            val temp = builder.build()
            for (i in 0 until temp.size()) {
                val name = temp.name(i)
                val value = temp.value(i)
                // A null filename makes each part a plain field, and a null media type leaves the
                // part without a Content-Type.
                val formBody = MultipartBody.Part.createFormData(name, null, RequestBody.create(null, value))
                bodyBuilder.addPart(formBody)
            }

            val multiRequestBuilder = request.newBuilder()
            multiRequestBuilder.method("POST", bodyBuilder.build())
            request = multiRequestBuilder.build()
        }

        val newRequestBuilder = request.newBuilder()
        // After the rebuild above, request.body() is already the new multipart body, so it is
        // reused. Forms and empty bodies get the built FormBody instead.
        if (request.body() is MultipartBody) {
            newRequestBuilder.method("POST", request.body())
            val newRequest = newRequestBuilder.build()
            return chain.proceed(newRequest)
        } else {
            newRequestBuilder.method("POST", builder.build())
            val newRequest = newRequestBuilder.build()
            return chain.proceed(newRequest)
        }
    }
}
