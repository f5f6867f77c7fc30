/*
 * Sends a userPhotoLike request with the ID token, profile ID and photo ID. Success goes to a
 * PhotoLikeCallback built from the scope, the repository and both IDs, and an error emits false.
 */
package app.photos

import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import com.ixvevel.android.Application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject

suspend fun userPhotoLike(scope: ProducerScope<Boolean>, profileId: String, photoId: String, repository: PhotoRepository) {
    val request = ApiRequest()
        .apply {
            action = "userPhotoLike"
            body = Application.encode(JSONObject().apply {
                try {
                    put("token", AppConfig.getIdToken())
                    put("profile_id", profileId)
                    put("photo_id", photoId)
                } catch (je: JSONException) {
                }
            }.toString())
            onSuccess = PhotoLikeCallback(scope, repository, profileId, photoId)
            onError = { scope.trySend(false) }
        }
    ApiRequest(request).send()
    // Holds the callbackFlow open until the collector stops, so the handlers can still emit after
    // send returns.
    scope.awaitClose()
}
