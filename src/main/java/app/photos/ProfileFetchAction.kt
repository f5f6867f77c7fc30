package app.photos

import coroutines.ConfigDataStoreFactory
import app.ads.yandex.AppConfig
import app.likes2.ProviderFactory
import channels.ProducerFlowBase
import channels.SuspendingFlowImpl
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.Profile
import profiles.EmptyProfile
import profiles.PermissionDeniedProfile
import tasks.IoContextUtil

/**
 * Fetches the public profile document of the session's profile from the server.
 */
class ProfileFetchAction(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerFlowBase): Any? {
        val session = scope as SuspendingFlowImpl
        // On one's own profile with analytics disabled, an empty profile is sent first. The server
        // fetch still runs, so a second value always follows.
        if (repository.profileId == AppConfig.getUserId() && !AppConfig.isAnalyticsEnabled()) {
            session.send(EmptyProfile(null))
        }
        fetch(session)
        return ConfigDataStoreFactory.awaitNext(scope, ProviderFactory(2))
    }

    private suspend fun fetch(session: SuspendingFlowImpl) {
        try {
            // Source.SERVER bypasses the local cache, so an offline read fails here instead of
            // returning cached data, and ends as an empty profile.
            val task = Firebase.firestore
                .collection("users")
                .document(repository.profileId)
                .get(Source.SERVER)
            val doc = IoContextUtil.await(task) as DocumentSnapshot?

            if (doc == null || !doc.exists()) {
                session.send(EmptyProfile(null))
                return
            }

            // A document that does not decode falls back to the session's own mapping, then to an
            // empty profile, so it never stops the send.
            val profile = try {
                doc.toObject(Profile.Public::class.java)
            } catch (_: Exception) {
                try {
                    repository.mapProfile(doc)
                } catch (_: Exception) {
                    EmptyProfile(null)
                }
            }

            session.send(profile ?: EmptyProfile(null))
        } catch (e: FirebaseFirestoreException) {
            // Only a denied read reports the profile id. Every other Firestore failure becomes an
            // empty profile.
            if (e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                session.send(PermissionDeniedProfile(repository.profileId))
            } else {
                session.send(EmptyProfile(null))
            }
        } catch (_: Exception) {
            session.send(EmptyProfile(null))
        }
    }
}
