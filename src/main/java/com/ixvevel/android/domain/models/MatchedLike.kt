package com.ixvevel.android.domain.models

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

/**
 * Every field has a default so Firestore gets the no-argument constructor it needs to build this.
 */
@Keep
class MatchedLike(
    @get:PropertyName("uid") val uid : String = "",
    @get:PropertyName("timestamp") val timestamp : Timestamp = Timestamp.now()
)
