/*
 * Pages through the current user's likes that have is_super_like set to true, newest first, 12 per
 * page. Each like is sent as a ProfileLike. The query cursor and the isLoading and isEnd flags
 * live in LikesState, so each run continues from the last page. A failed read rethrows the
 * exception to the collector, and an empty page ends the paging by throwing.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.ProfileLike
import app.ads.yandex.AppConfig
import app.store.LikesState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

class SuperlikeLikesJob(private val likesState: LikesState) {
    suspend fun run(scope: ProducerScope<ProfileLike>) {
        if (likesState.isLoading) scope.awaitClose { }
        if (likesState.isEnd) scope.awaitClose { }
        likesState.isLoading = true
        // Only the first run builds the base query. Later runs use the cursor set after the
        // previous page.
        if (likesState.query == null) {
            likesState.query =
                Firebase.firestore.collection("users").document(AppConfig.userId)
                    .collection("likes").whereEqualTo("is_super_like", true)
                    .orderBy("timestamp", Query.Direction.DESCENDING)
                    .limit(12)
        }
        try {
            likesState.query!!.get(Source.SERVER).await()
        } catch (e: Exception) {
            // isLoading is reset before the exception is rethrown, so a later run can retry.
            likesState.isLoading = false
            throw e
        }.let { result ->
            if (result.isEmpty) {
                likesState.isEnd = true
                // An empty page marks the end and is reported to the collector as an exception,
                // not as a value.
                throw NullPointerException("failed receive data")
            } else {
                // Обработка результата
                val likesIsEnd = result.size()
                // Fewer than 12 likes means this is the last page. For example, 7 likes set isEnd.
                if (likesIsEnd < 12) {
                    likesState.isEnd = true
                }
                // The next page starts after the oldest like on this page, keeping the same
                // filter, order and limit.
                likesState.query =
                    Firebase.firestore.collection("users").document(AppConfig.userId)
                        .collection("likes").whereEqualTo("is_super_like", true)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .startAfter(result.documents[likesIsEnd - 1])
                        .limit(12)
                result.forEach { document ->
                    val profileLike = document.toObject(ProfileLike::class.java)
                    scope.trySend(profileLike)
                }
            }
        }
        // isLoading is cleared only after every like on the page has been sent.
        likesState.isLoading = false
        scope.awaitClose {  }
    }
}
