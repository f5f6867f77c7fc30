// Stand-in for Cloud Firestore's Kotlin extensions (Firebase.firestore, toObject), over the in-memory store.
package com.google.firebase.firestore

import com.google.firebase.Firebase

/** The one in-memory Firestore instance. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

inline fun <reified T : Any> DocumentSnapshot.toObject(): T? = toObject(T::class.java)
