/*
 * Loads one page of up to five recent public photos into the producer and sometimes appends a
 * native ad. Paging state lives in the shared PhotoFeedQuery, so the next call continues after the
 * last document of this page. isLoading is set around the query, isReachedEnd marks the last page,
 * and loadedCount with lastAdCount set the spacing of ads. A failed query or an empty page is
 * rethrown to the caller.
 */
package app.photos

import app.ads.yandex.NativeAdFetcher
import app.ads.yandex.YandexNativeAdHolder
import app.chat.model.AdFeedItem
import app.chat.model.PhotoFeedItem
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.remoteconfig.remoteConfig
import com.ixvevel.android.domain.models.Photo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

class FeedPageLoader(private val owner: PhotoFeedQuery) {
    suspend operator fun invoke(producer: ProducerScope<Any>) {
        if (owner.isLoading || owner.isReachedEnd) {
            producer.awaitClose()
        }

        // The long_feed remote config flag picks the lookback window given to buildQuery.
        val isLongFeed = Firebase.remoteConfig.getBoolean("long_feed")
        val durationMs = if (isLongFeed) 2592000000L else 172800000L // 30 days or 2 days
        owner.isLoading = true
        if (owner.currentQuery == null) {
            owner.currentQuery = PhotoFeedQuery.buildQuery(durationMs, null)
        }

        val querySnapshot = try {
            owner.currentQuery!!.get().await()
        } catch (e: Exception) {
            owner.isLoading = false
            throw e
        }

        if (querySnapshot.isEmpty) {
            if (!owner.isReachedEnd) {
                owner.isReachedEnd = true
            }
            throw FirebaseFirestoreException("Empty result", FirebaseFirestoreException.Code.NOT_FOUND)
        }

        // The last document becomes the cursor for the next query, and a page shorter than five
        // means no more data.
        val lastDocument = querySnapshot.documents[querySnapshot.size() - 1]

        if (querySnapshot.size() < 5) {
            owner.isReachedEnd = true
        }

        owner.currentQuery = PhotoFeedQuery.buildQuery(durationMs, lastDocument)

        // Documents with no creator field are built from raw fields by toPhoto; others are mapped
        // directly, falling back to toPhoto if mapping fails.
        for (doc in querySnapshot) {
            val photo = try {
                val creator = doc.getString("creator")
                if (creator.isNullOrEmpty()) {
                    PhotoFeedQuery.toPhoto(doc)
                } else {
                    doc.toObject(Photo::class.java)!!
                }
            } catch (_: Exception) {
                PhotoFeedQuery.toPhoto(doc)
            }

            producer.trySend(PhotoFeedItem(photo))
        }

        owner.loadedCount += querySnapshot.size()

        // An ad is inserted only when the loaded count falls outside the ad-free window
        if (!(owner.loadedCount > 5 && (owner.loadedCount > 100 || owner.lastAdCount + 10 > owner.loadedCount) &&
                owner.loadedCount <= 300)) {
            // Example: loadedCount 20 and lastAdCount 5 give 15 > 20 false, so an ad is fetched;
            // loadedCount 10 and lastAdCount 5 give 15 > 10 true, so none is. lastAdCount moves
            // only after a successful fetch.
            try {
                val fetcher = NativeAdFetcher("R-M-2146604-3")
                val ad = fetcher.fetchAd()

                owner.lastAdCount = owner.loadedCount
                producer.trySend(AdFeedItem(ad as YandexNativeAdHolder))
            } catch (e: Exception) {
            }
        }

        owner.isLoading = false
        producer.awaitClose()
    }
}
