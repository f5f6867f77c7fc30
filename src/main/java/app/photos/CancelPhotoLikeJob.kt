/*
 * Sends a cancelUserPhotoLike request with the ID token, profile ID and photo ID, and emits true
 * from its success handler or false from its error handler into a callbackFlow scope.
 */
package app.photos

import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import com.ixvevel.android.Application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject

suspend fun cancelPhotoLike(scope: ProducerScope<Boolean>, profileId: String, photoId: String) {
    val request = ApiRequest()
        .apply {
            action = "cancelUserPhotoLike"
            body = Application.encode(JSONObject().apply {
                try {
                    put("token", AppConfig.getIdToken())
                    put("profile_id", profileId)
                    put("photo_id", photoId)
                } catch (je: JSONException) {
                }
            }.toString())
            onSuccess = { scope.trySend(true) }
            onError = { scope.trySend(false) }
        }
    ApiRequest(request).send()
    // Keeps the callbackFlow open so a handler that runs later can still emit; a callbackFlow
    // block that returns without this makes callbackFlow throw.
    scope.awaitClose()
}
