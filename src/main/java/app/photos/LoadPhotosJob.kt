/*
 * Loads the next page of a profile's photos, newest first, and emits each parsed Photo. The
 * loading flag in the shared PhotoRepository blocks overlapping calls, and endReached stops
 * paging. The first call fetches 10 photos, and later calls continue after the last document in
 * pages of 6.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.Photo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

suspend fun loadPhotos(scope: ProducerScope<Photo>, repository: PhotoRepository) {
    // When this is skipped, nothing is emitted and the flow only waits to be closed.
    if (!repository.loading && !repository.endReached) {
        repository.loading = true

        if (repository.query == null) {
            repository.query = Firebase.firestore.collection("users")
                .document(repository.profileID).collection("photos")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(10L)
        }

        val result = try {
            repository.query!!.get().await()
        } catch (e: Exception) {
            repository.loading = false
            throw e
        }
        val size = result.size()

        if (result.isEmpty) {
            if (!repository.endReached) repository.endReached = true

            // An empty page reaches the collector as a NOT_FOUND error, not as an empty flow.
            val exception = FirebaseFirestoreException(
                "Empty result",
                FirebaseFirestoreException.Code.NOT_FOUND
            )
            throw exception
        } else {
            if (size < 6L) repository.endReached = true

            repository.query = Firebase.firestore.collection("users")
                .document(repository.profileID).collection("photos")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .startAfter(result.documents[size-1])
                .limit(6L)

            result.forEach {
                scope.trySend(repository.parsePhoto(it))
            }

            repository.loading = false
        }
    }

    scope.awaitClose()
}
