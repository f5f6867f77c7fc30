/*
 * Reads users/{profileId}/likes/{current user id} and emits the stored ProfileLike, or null when
 * there is none or the read fails, then keeps the producer open until it is closed. Nothing is
 * emitted when the profile is the user's own. Every result goes through trySend, so a value is
 * dropped rather than suspending when the channel cannot take it.
 */
package app.photos

import app.ads.yandex.AppConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.tasks.await

/**
 * Loads the current user's like on the profile, if any.
 */
class ProfileLikeLoader(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerScope<Any?>) {
        val uid = AppConfig.userId
        if (repository.profileId != uid) {
            try {
                val task = Firebase.firestore
                    .collection("users")
                    .document(repository.profileId)
                    .collection("likes")
                    .document(uid)
                    .get()
                val doc = task.await() as com.google.firebase.firestore.DocumentSnapshot?

                if (doc == null || doc.data == null || !doc.exists()) {
                    scope.trySend(null)
                } else {
                    val obj = doc.toObject(ProfileLike::class.java)
                    scope.trySend(obj)
                }
            } catch (_: FirebaseFirestoreException) {
                scope.trySend(null)
            } catch (_: IllegalArgumentException) {
                Firebase.crashlytics.recordException(
                    IllegalArgumentException(
                        "Invalid document reference: profileID = ${repository.profileId}, uid = ${AppConfig.userId}"
                    )
                )
                scope.trySend(null)
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                scope.trySend(null)
            }
        }

        scope.awaitClose()
    }
}
