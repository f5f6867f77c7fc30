package app.photos

import coroutines.ConfigDataStoreFactory
import app.ads.yandex.AppConfig
import app.likes2.ProviderFactory
import channels.ProducerFlowBase
import channels.SuspendingFlowImpl
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.ProfileLike
import tasks.IoContextUtil

/**
 * Loads the current user's like on the profile, if any.
 */
class ProfileLikeLoader(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerFlowBase): Any? {
        val session = scope as SuspendingFlowImpl
        val uid = AppConfig.getUserId()
        // One's own profile is never looked up, and the state is left unchanged.
        if (repository.profileId != uid) {
            try {
                val task = Firebase.firestore
                    .collection("users")
                    .document(repository.profileId)
                    .collection("likes")
                    .document(uid)
                    .get()
                val doc = IoContextUtil.await(task) as com.google.firebase.firestore.DocumentSnapshot?

                if (doc == null || doc.data == null || !doc.exists()) {
                    session.state.set(null)
                } else {
                    val obj = doc.toObject(ProfileLike::class.java)
                    session.state.set(obj)
                }
            } catch (_: FirebaseFirestoreException) {
                session.state.set(null)
            } catch (_: IllegalArgumentException) {
                // This is recorded as a new exception carrying both ids, so the failing reference
                // can be identified.
                Firebase.crashlytics.recordException(
                    IllegalArgumentException(
                        "Invalid document reference: profileID = ${repository.profileId}, uid = ${AppConfig.getUserId()}"
                    )
                )
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        }

        return ConfigDataStoreFactory.awaitNext(scope, ProviderFactory(2))
    }
}
