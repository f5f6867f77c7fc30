/*
 * Holds one profile's photo paging state and turns Firestore snapshots into Photo objects, while
 * the job functions read and update query, endReached and loading through it. The Flow methods
 * wrap those jobs in callbackFlow, and the LikeState methods map their Boolean results. The
 * companion sends a delete request and logs analytics events without waiting for any result.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.toObject
import com.ixvevel.android.domain.models.Photo
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import com.ixvevel.android.Application
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

class PhotoRepository(val profileID: String) {

    /**
     * The next page to fetch; null means the job functions build the first-page query.
     */
    var query: Query? = null

    var endReached = false

    /**
     * Set while loadPhotos is fetching, so a second call made meanwhile does nothing.
     */
    var loading = false

    /**
     * Documents without a creator field, or whose toObject mapping throws or returns null, are
     * built field by field instead.
     */
    fun parsePhoto(document: DocumentSnapshot): Photo {
        return try {
            if (document.getString("creator").isNullOrEmpty())
                buildPhoto(document)
            else document.toObject<Photo>()!!
        } catch (e: Exception) {
            buildPhoto(document)
        }
    }

    private fun buildPhoto(document: DocumentSnapshot): Photo {
        val id = document.id
        // The creator is the owning user document's ID. For users/abc/photos/p1, the parent of the
        // photos collection has the path users/abc, which gives abc.
        val creator = document.reference.parent.parent!!.path.run { substringAfterLast('/', this) }
        val caption = document.getString("caption").orEmpty()
        val url = document.getString("url").orEmpty()
        val likes = document.getLong("likes") ?: 0L
        val timestamp = document.getTimestamp("timestamp") ?: Timestamp(1L, 1)

        return Photo(id, creator, caption, url, likes, timestamp)
    }

    /** Sends a like for one of this profile's photos; emits whether the server took it. */
    fun likePhoto(profileId: String, photoId: String): Flow<Boolean> =
        callbackFlow { userPhotoLike(this, profileId, photoId, this@PhotoRepository) }

    /** Withdraws a like; emits whether the server took it. */
    fun cancelPhotoLike(profileId: String, photoId: String): Flow<Boolean> =
        callbackFlow { cancelPhotoLike(this, profileId, photoId) }

    /** Emits whether the signed-in user likes the photo. */
    fun checkPhotoLiked(photoId: String): Flow<Boolean> =
        callbackFlow { checkPhotoLiked(this, this@PhotoRepository, photoId) }

    fun unlikePhoto(profileId: String, photoId: String): Flow<LikeState> =
        cancelPhotoLike(profileId, photoId).map { if (it) LikeState.Success else LikeState.Error }

    /**
     * False covers both a photo the user does not like and a failed lookup, so both arrive as
     * LikeState.Error.
     */
    fun isPhotoLiked(photoId: String): Flow<LikeState> =
        checkPhotoLiked(photoId).map { if (it) LikeState.Success else LikeState.Error }

    companion object {
        /**
         * No success or error handler is set, and the analytics event is logged as soon as send is
         * called, without waiting for a response.
         */
        fun deletePhoto(photoID: String) {
            ApiRequest(
                ApiRequest()
                    .apply {
                        action = "deleteUserPhoto"
                        body = Application.encode(JSONObject().apply {
                            try {
                                put("token", AppConfig.getIdToken())
                                put("photo_id", photoID)
                            } catch (je: JSONException) {
                            }
                        }.toString())
                    }
            ).send()

            Firebase.analytics.logEvent("delete_user_photo") {
                param("photo_id", photoID)
                param("uid", AppConfig.getUserId())
            }
        }

        fun reportPublication(profileId: String, publicationId: String) {
            Firebase.analytics.logEvent("report_publication") {
                param("uid", AppConfig.getUserId())
                param("profile_id", profileId)
                param("publication_type", "photo")
                param("publication_id", publicationId)
            }
        }
    }
}
