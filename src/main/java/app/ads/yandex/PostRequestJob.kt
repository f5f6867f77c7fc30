/*
 * Builds a POST request for an ApiRequest and passes it, with the request's own client, to send. A
 * MultipartBody sets Content-Type to multipart/form-data, and anything else sets application/json.
 * Accept-Language holds the default locale tag, such as fr-FR.
 */
package app.ads.yandex

import java.util.Locale
import okhttp3.MultipartBody as MultipartHttpBody
import okhttp3.Request.Builder as ScreenModel
import okhttp3.RequestBody as HttpBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun postRequest(request: ApiRequest) {
    val client = request.httpClient()
    val body = request.body as HttpBody?
    val contentType =
        if (body is MultipartHttpBody)
            "multipart/form-data"
        else
            "application/json"
    val builder = ScreenModel()
    // A null action targets the API base URL itself, ending in a slash.
    val url = "${ApiRequest.baseUrl}${request.action ?: ""}"
    builder.url(url)
    builder.header("Content-Type", contentType)
    val language = Locale.getDefault().toLanguageTag()
    builder.header("Accept-Language", language)
    // OkHttp requires a body for POST, so a missing body becomes zero bytes.
    builder.method("POST", (body ?: ByteArray(0).toRequestBody()))
    val built = builder.build()
    request.send(client, built)
}
