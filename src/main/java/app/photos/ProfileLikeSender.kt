/*
 * Posts a profileLike API request whose body is the encoded JSON of the user's id token and the
 * viewed profile id, unless the profile is the user's own, and then keeps the producer open.
 * Results arrive through the request's callbacks, which are handed the scope; run itself sends
 * nothing.
 */
package app.photos

import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject
import com.ixvevel.android.Application

/**
 * Sends a profile like request to the server.
 */
class ProfileLikeSender(
    private val viewModel: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerScope<Any?>) {
        if (AppConfig.userId != viewModel.profileId) {
            try {
                val request = ApiRequest().apply {
                    action = "profileLike"
                    body = Application.encode(
                        JSONObject().apply {
                            // A JSONException here is swallowed, so the body keeps whichever
                            // fields were put before it.
                            try {
                                put("token", AppConfig.getIdToken())
                                put("profile_id", viewModel.profileId)
                            } catch (_: JSONException) {
                            }
                        }.toString()
                    )
                }
                request.onSuccess = ProfileLikeCallback(scope, viewModel, 1)
                request.onError = ResultCallback(scope, 8)
                ApiRequest(request).send()
            } catch (_: Exception) {
            }
        }

        scope.awaitClose()
    }
}
