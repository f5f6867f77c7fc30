/*
 * Asks the backend to delete the main profile photo, with the result reported to the producer
 * through the success and error callbacks, then logs an analytics event and keeps the producer
 * open until it is closed.
 */
package app.photos

import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class DeleteProfilePhotoAction(private val owner: PhotoOwner) {
    suspend operator fun invoke(producer: ProducerScope<Any>) {
        try {
            val callEndpoint = ApiRequest().apply {
                action = "deleteMainProfilePhoto"
                val jsonRequest = JSONObject()
                // If the token cannot be put, the request still goes out with an empty JSON object
                // as its body.
                try { jsonRequest.put("token", AppConfig.getIdToken()) } catch (_: JSONException) {}
                body = jsonRequest.toString().toRequestBody()
                onSuccess = ResultCallback(producer, 1)
                onError = ResultCallback(producer, 2)
            }
            // Any exception from building, sending or logging is swallowed, so this path then
            // sends nothing itself.
            ApiRequest(callEndpoint).send()

            Firebase.analytics.logEvent("delete_main_profile_photo") {
                param("uid", AppConfig.userId())
            }
        } catch (_: Exception) {
        }
        // Reached after both success and failure.
        producer.awaitClose()
    }
}
