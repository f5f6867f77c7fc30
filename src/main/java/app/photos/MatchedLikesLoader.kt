/*
 * Pages through the current user's matched likes, newest first, twelve at a time, reading from the
 * server rather than the cache, and sends each as a ProfileLike to the producer. MatchedLikesState
 * carries the cursor query and the isLoading and isReachedEnd flags between calls, so each call
 * resumes after the previous page's last document.
 */
package app.photos

import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

class MatchedLikesLoader(private val owner: MatchedLikesState) {
    suspend operator fun invoke(producer: ProducerScope<ProfileLike>) {
        if (owner.isLoading) {
            producer.awaitClose()
        }
        if (owner.isReachedEnd) {
            producer.awaitClose()
        }
        owner.isLoading = true

        if (owner.currentQuery == null) {
            owner.currentQuery = Firebase.firestore.collection("users").document(AppConfig.userId())
                .collection("likes").whereEqualTo("is_matched_like", true)
                .orderBy("timestamp", Query.Direction.DESCENDING).limit(12)
        }

        val querySnapshot = try {
            // A failed read clears isLoading before rethrowing, so a later call can retry.
            owner.currentQuery!!.get(Source.SERVER).await()
        } catch (e: Exception) {
            owner.isLoading = false
            throw e
        }
        if (querySnapshot.isEmpty) {
            owner.isReachedEnd = true
            throw NullPointerException("failed receive data")
        }
        val size = querySnapshot.size()
        // Example: a page of 7 documents marks the end, while 12 means another page may follow.
        if (size < 12) {
            owner.isReachedEnd = true
        }
        // The next query repeats the filter and order but starts after this page's last document.
        owner.currentQuery = Firebase.firestore.collection("users")
            .document(AppConfig.userId())
            .collection("likes")
            .whereEqualTo("is_matched_like", true)
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .startAfter(querySnapshot.documents[size - 1])
            .limit(12)
        for (doc in querySnapshot) {
            producer.trySend(doc.toObject(ProfileLike::class.java))
        }
        owner.isLoading = false
        producer.awaitClose()
    }
}
