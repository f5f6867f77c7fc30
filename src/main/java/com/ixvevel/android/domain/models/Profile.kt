package com.ixvevel.android.domain.models

import androidx.annotation.Keep

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * Class definition for Personal Details
 */
@Keep
sealed class Profile {
    /**
     * Defaults to an empty string. Public overrides it with the Firestore document ID, so each
     * subclass supplies its own uid through the shared property.
     */
    open val uid: String = ""

    /**
     * public description data
     */
    @Keep
    class Public(
        @get:DocumentId override val uid: String = "",
        @get:PropertyName("avatar") val avatar: String = "",
        @get:PropertyName("nickname") val nickname: String = "",
        @get:PropertyName("information") val information: String = "",

        @get:PropertyName("birthday") val birthday: Timestamp? = null,
        @get:PropertyName("gender") val gender: String = "",

        @get:PropertyName("country") val country: String = "",
        @get:PropertyName("city") val city: String = "",

        @get:PropertyName("isPrivate") val isPrivate: Boolean = false,
        @get:PropertyName("online") val online: Timestamp = Timestamp.now(),

        @get:PropertyName("likes") val likes: Long = 0L,

        @get:PropertyName("photos") val photos: Long = 0L
	) : Profile()
}

/** A profile that could not be read (no document, or a failed read). */
class EmptyProfile(uid: String?) : Profile() {
    override val uid: String = uid ?: ""
}

/** A profile whose document the reader may not see (a private profile). */
class PermissionDeniedProfile(override val uid: String) : Profile()
