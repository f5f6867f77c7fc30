// Stand-in for Cloud Firestore's CollectionReference: a query over one collection of the in-memory store.
package com.google.firebase.firestore

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, QuerySpec(collectionPath = path)) {

    val id: String
        get() = FirestorePaths.lastSegment(path)

    /** The document that holds this collection, or null for a top-level collection. */
    val parent: DocumentReference?
        get() = FirestorePaths.parent(path)?.let { DocumentReference(firestore, it) }

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, FirestorePaths.documentPath("$path/$documentPath"))
}
