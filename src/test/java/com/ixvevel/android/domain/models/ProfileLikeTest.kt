/*
 * Checks that a likes document written through the Firestore API maps through toObject onto
 * ProfileLike. The document id becomes the first field, and the snake-case keys map onto their
 * properties.
 */
package com.ixvevel.android.domain.models

import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.firestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileLikeTest {
    @Test
    fun likeDocumentMapsOntoItsAnnotatedProperties() {
        FirestoreMemoryStore.clear()
        // The arguments are seconds and nanoseconds. The equality check below compares against
        // this same Timestamp value.
        val timestamp = Timestamp(1_700_000_000L, 0)
        val like = Firebase.firestore.collection("users").document("u1").collection("likes").document("u2")
        like.set(mapOf("is_super_like" to true, "is_matched_like" to true, "timestamp" to timestamp))

        // result is read directly, so the test relies on the get task having already completed.
        val profileLike = like.get().result.toObject(ProfileLike::class.java)

        assertEquals(ProfileLike("u2", isSuperLike = true, isMatchedLike = true, timestamp = timestamp), profileLike)
    }
}
