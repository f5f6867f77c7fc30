// Stand-in for Cloud Firestore's QuerySnapshot: the documents one query returned from the in-memory store.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    val query: Query,
    private val results: List<QueryDocumentSnapshot>
) : Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot>
        get() = results

    val isEmpty: Boolean
        get() = results.isEmpty()

    fun size(): Int = results.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = results.iterator()
}
