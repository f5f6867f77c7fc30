/*
 * Emits whether a like document named after the current user ID exists under
 * users/{profile}/photos/{photo}/likes, reading it once from Firestore.
 */
package app.photos

import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

suspend fun checkPhotoLiked(scope: ProducerScope<Boolean>, repository: PhotoRepository, photoId: String) {
    try {
        val document = Firebase.firestore.collection("users")
            .document(repository.profileID).collection("photos")
            .document(photoId).collection("likes")
            .document(AppConfig.getUserId())
            .get().await()

        scope.trySend((document != null && document.exists()))
    } catch (e: Exception) {
        // Any exception from the read is emitted as false, the same value a missing like gives.
        scope.trySend(false)
    }

    scope.awaitClose()
}
