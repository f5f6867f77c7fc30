/*
 * Sends a "sendSuperlike" request for the session's profile unless that profile is the user's own.
 * Before sending, it moves AppConfig.lastSyncTime to now. The previous value is handed to both
 * callbacks and kept for the catch block, so it can be put back. The job then waits until the
 * channel closes.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.ads.yandex.AppConfig
import app.ads.yandex.ApiRequest
import com.ixvevel.android.Application
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONException
import org.json.JSONObject

class SendSuperlikeJob(private val session: ProfileSession) {
    suspend fun run(scope: ProducerScope<Boolean>) {
        // Superliking your own profile sends nothing. The run only waits for the channel to close.
        if (AppConfig.userId != session.profileId) {
            // Restored when the request could not be sent
            val previousSync = AppConfig.lastSyncTime
            try {
                // The sync time is moved forward before the request is built. It is set back only
                // by the catch below or by code given previousSync.
                AppConfig.lastSyncTime = System.currentTimeMillis()
                val req = ApiRequest().also {
                    it.action = "sendSuperlike"
                    val json = JSONObject()
                    try {
                        json.put("token", AppConfig.getIdToken())
                        json.put("profile_id", session.profileId)
                    } catch (e: JSONException) {
                    }
                    it.body = Application.encode(json.toString())
                    it.onSuccess = SuperlikeSuccessCallback(session, scope, previousSync)
                    it.onError = LoadProfileCoroutine(previousSync, scope)
                }
                ApiRequest(req).send()
            } catch (e: Exception) {
                // If building or sending throws, the old sync time is put back and the error is
                // recorded. Nothing is sent to the channel in that case.
                AppConfig.lastSyncTime = previousSync
                Firebase.crashlytics.recordException(e)
            }
        }
        scope.awaitClose()
    }
}
