package app.ads.yandex

import app.core.model.ScreenModel
import httpcore.HttpBody
import httpcore.MultipartHttpBody
import httputil.HttpDefaults
import java.util.Locale

suspend fun postRequest(request: ApiRequest) {
    val client = request.httpClient()
    // Multipart bodies are sent as multipart/form-data; anything else, including a null body, is
    // labelled JSON.
    val body = request.body as HttpBody?
    val contentType =
        if (body is MultipartHttpBody)
            "multipart/form-data"
        else
            "application/json"
    val builder = ScreenModel()
    // A null path targets the API base URL itself, ending in a slash.
    val url = "https://backend.example/api/v1/${request.path ?: ""}"
    builder.url(url)
    builder.header("Content-Type", contentType)
    // Uses the device's default locale tag, for example "en-US".
    val language = Locale.getDefault().toLanguageTag()
    builder.header("Accept-Language", language)
    builder.method("POST", (body ?: HttpDefaults.emptyBody))
    val built = builder.build()
    request.send(client, built)
}
