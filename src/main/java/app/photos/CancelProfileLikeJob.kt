/*
 * Withdraws a like on another profile by sending a cancelProfileLike request with the ID token and
 * profile ID. Success is handed to ProfileLikeCallback, and true is emitted on a request error or
 * on an exception while building or sending the request.
 */
package app.photos

import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import com.ixvevel.android.Application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject

suspend fun cancelProfileLike(scope: ProducerScope<Boolean>, target: ProfileSession) {
    val userId = AppConfig.userId

    // When the target is the AppConfig user ID itself, no request is made and nothing is emitted,
    // and the flow only waits to be closed.
    if (userId != target.profileId) {
        try {
            ApiRequest(
                ApiRequest()
                    .apply {
                        action = "cancelProfileLike"
                        body = Application.encode(JSONObject().apply {
                            try {
                                put("token", AppConfig.getIdToken())
                                put("profile_id", target.profileId)
                            } catch (je: JSONException) {
                            }
                        }.toString())
                        onSuccess = ProfileLikeCallback(scope, target, 0)
                        onError = { scope.trySend(true) }
                    }
            ).send()
        } catch (e: Exception) {
            scope.trySend(true)
        }
    }

    scope.awaitClose()
}
