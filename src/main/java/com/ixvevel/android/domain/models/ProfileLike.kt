package com.ixvevel.android.domain.models

import androidx.annotation.Keep

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * Data class definition for User Likes
 */
@Keep
data class ProfileLike(
		@get:DocumentId val uid: String = "",
        @get:PropertyName("is_super_like")
        @set:PropertyName("is_super_like")
        var isSuperLike: Boolean = false,
        @get:PropertyName("is_matched_like")
        @set:PropertyName("is_matched_like")
        var isMatchedLike: Boolean = false,
		@field:PropertyName("timestamp") val timestamp: Timestamp = Timestamp.now()
)
