// Stand-in for the Realtime Database's Kotlin extension Firebase.database, over the in-memory tree.
package com.google.firebase.database

import com.google.firebase.Firebase

/** The one in-memory Realtime Database instance. */
val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
