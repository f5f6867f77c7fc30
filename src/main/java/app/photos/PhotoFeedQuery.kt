/*
 * Holds the paging state for the photo feed and builds its Firestore queries and fallback Photo
 * objects. FeedPageLoader reads and updates the fields between pages.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.Photo
import java.util.Date

class PhotoFeedQuery {
    var currentQuery: Query? = null
    var isReachedEnd = false
    var isLoading = false
    var loadedCount = 0
    var lastAdCount = 0

    companion object {
        /**
         * Searches every photos collection group for public photos newer than now minus
         * durationMs, newest first, five per page. The cutoff is computed again on every call, so
         * it moves forward with each page.
         */
        fun buildQuery(durationMs: Long, startAfter: DocumentSnapshot?): Query {
            var query = Firebase.firestore.collectionGroup("photos")
                .whereEqualTo("is_public", true)
                .whereGreaterThan("timestamp", Timestamp(Date(System.currentTimeMillis() - durationMs)))
                .orderBy("timestamp", Query.Direction.DESCENDING)

            if (startAfter != null) {
                query = query.startAfter(startAfter)
            }
            return query.limit(5)
        }

        // Builds a photo from raw fields; the creator id is taken from the parent document path
        fun toPhoto(doc: QueryDocumentSnapshot): Photo {
            val id = doc.id
            // The parent document of the photo's collection is the creator, so a path ending in
            // a/b gives creatorId b.
            val path = doc.reference.parent.parent!!.path
            val creatorId = path.substringAfterLast('/')
            // Missing fields default to an empty caption and url, zero likes and Timestamp(1, 1).
            return Photo(
                id,
                creatorId,
                doc.getString("caption") ?: "",
                doc.getString("url") ?: "",
                doc.getLong("likes") ?: 0L,
                doc.getTimestamp("timestamp") ?: Timestamp(1L, 1)
            )
        }
    }
}
