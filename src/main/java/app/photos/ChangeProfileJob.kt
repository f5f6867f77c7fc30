/*
 * Builds a "changeProfileInformation" API request from the given public profile, sends it and logs
 * an analytics event tagged with the user id. It then keeps the producer open until its channel
 * closes. The outcome reaches the channel through the success and error callbacks, which are both
 * given the same scope. Only an exception thrown while building or sending the request sends false
 * directly.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.ixvevel.android.domain.models.Profile
import app.ads.yandex.AppConfig
import app.ads.yandex.ApiRequest
import com.ixvevel.android.Application
import app.profile.ResultCallback
import app.view.ViewUtils.Companion.toMillis
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject

class ChangeProfileJob(private val repo: ProfileRepository, private val profile: Profile.Public) {
    suspend fun run(scope: ProducerScope<Boolean>) {
        try {
            val req = ApiRequest().also {
                it.action = "changeProfileInformation"
                val json = JSONObject()
                try {
                    json.put("token", AppConfig.getIdToken())
                    json.put("nickname", profile.nickname)
                    json.put("information", profile.information)
                    // Birthday is optional. When it is null the key is left out of the JSON, and
                    // otherwise it is sent as the value toMillis returns.
                    profile.birthday?.let { birthday -> json.put("birthday", toMillis(birthday)) }
                    json.put("gender", profile.gender)
                    json.put("country", profile.country)
                    json.put("city", profile.city)
                } catch (e: JSONException) {
                }
                // The body is the encoded JSON text taken at this point, so every field must be
                // put into json before this line.
                it.body = Application.encode(json.toString())
                it.onSuccess = ResultCallback(profile, scope)
                it.onError = ChangeErrorCallback(scope)
            }
            ApiRequest(req).send()
            Firebase.analytics.logEvent("change_profile_information") {
                param("uid", AppConfig.userId)
            }
        } catch (e: Exception) {
            scope.trySend(false)
        }
        // Suspends until the channel is closed or the collector cancels, so the callbacks holding
        // scope can still send to it.
        scope.awaitClose {  }
    }
}
