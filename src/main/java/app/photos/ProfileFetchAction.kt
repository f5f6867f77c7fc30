/*
 * Emits the viewed profile on a producer scope, then keeps the producer open. run may first send
 * an EmptyProfile placeholder and then calls fetch. fetch reads users/{profileId} from the server,
 * turns the document into a Profile.Public, falls back to the session's mapping, or substitutes an
 * EmptyProfile, and ends each path by sending one value.
 */
package app.photos

import app.ads.yandex.AppConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.domain.models.EmptyProfile
import com.ixvevel.android.domain.models.PermissionDeniedProfile
import kotlinx.coroutines.tasks.await

/**
 * Fetches the public profile document of the session's profile from the server.
 */
class ProfileFetchAction(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerScope<Any?>) {
        // On one's own profile without user_auth (anonymous), an empty profile is sent first. The server
        // fetch still runs, so a second value always follows.
        if (repository.profileId == AppConfig.userId && !AppConfig.isUserAuth()) {
            scope.send(EmptyProfile(null))
        }
        fetch(scope)
        scope.awaitClose()
    }

    private suspend fun fetch(scope: ProducerScope<Any?>) {
        try {
            // Source.SERVER skips the local cache, so an offline read throws and reaches the catch
            // blocks below instead of returning cached data.
            val task = Firebase.firestore
                .collection("users")
                .document(repository.profileId)
                .get(Source.SERVER)
            val doc = task.await() as DocumentSnapshot?

            if (doc == null || !doc.exists()) {
                scope.send(EmptyProfile(null))
                return
            }

            // If deserialization throws, repository.mapProfile gets the same snapshot; if that
            // also throws, the result is an EmptyProfile.
            val profile = try {
                doc.toObject(Profile.Public::class.java)
            } catch (_: Exception) {
                try {
                    repository.mapProfile(doc)
                } catch (_: Exception) {
                    EmptyProfile(null)
                }
            }

            // toObject may return null, and that case is also replaced by an EmptyProfile.
            scope.send(profile ?: EmptyProfile(null))
        } catch (e: FirebaseFirestoreException) {
            // Only a permission-denied error gets a distinct value, which carries the profile id;
            // every other Firestore error and any other exception becomes an EmptyProfile.
            if (e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                scope.send(PermissionDeniedProfile(repository.profileId))
            } else {
                scope.send(EmptyProfile(null))
            }
        } catch (_: Exception) {
            scope.send(EmptyProfile(null))
        }
    }
}
