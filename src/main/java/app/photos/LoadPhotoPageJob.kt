/*
 * Builds the list shown when one photo is opened: photos newer than it from the local cache, then
 * the photo itself, then the next page from Firestore. Paging state lives in the shared
 * PhotoRepository, so the query left here is the one a later page request on the same repository
 * uses, and endReached stops further paging.
 */
package app.photos

import app.chat.model.PhotoListItem as PhotoItem
import com.google.firebase.Firebase
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

suspend fun loadPhotoPage(scope: ProducerScope<PhotoItem>, repository: PhotoRepository, photoId: String) {
    // Both the selected photo and the newer photos are read with Source.CACHE only, so they make
    // no server round trip.
    val document = Firebase.firestore.collection("users").document(repository.profileID)
        .collection("photos").document(photoId)
        .get(Source.CACHE).await()
    val result = Firebase.firestore.collection("users").document(repository.profileID)
        .collection("photos")
        .orderBy("timestamp", Query.Direction.DESCENDING)
        .endBefore(document)
        .get(Source.CACHE).await()

    if (repository.query == null) {
        repository.query = Firebase.firestore.collection("users")
            .document(repository.profileID).collection("photos")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .startAfter(document)
            .limit(10L)
    }

    val data = repository.query!!.get().await()
    val size = data.size()

    if (!data.isEmpty) {
        // A page of fewer than 6 documents marks the end. For example, 4 returned sets endReached,
        // while 10 returned keeps paging with a next query that starts after documents[9] and is
        // limited to 6.
        if (size < 6) repository.endReached = true

        repository.query = Firebase.firestore.collection("users")
            .document(repository.profileID).collection("photos")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .startAfter(data.documents[size-1])
            .limit(6L)
    } else repository.endReached = true

    // Newer cached photos first, then the selected photo, then the following page
    if (!result.isEmpty) {
        result.forEach {
            scope.trySend(PhotoItem(repository.parsePhoto(it)))
        }
    }

    scope.trySend(PhotoItem(repository.parsePhoto(document)))

    if (!data.isEmpty) {
        data.forEach {
            scope.trySend(PhotoItem(repository.parsePhoto(it)))
        }
    }

    scope.awaitClose()
}
