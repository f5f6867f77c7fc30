// Stand-in for Cloud Firestore's FirebaseFirestore: an entry point over FirestoreMemoryStore.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, FirestorePaths.collectionPath(collectionPath))

    /** All documents, at any depth, whose parent collection has this id. */
    fun collectionGroup(collectionId: String): Query {
        require(collectionId.isNotEmpty() && !collectionId.contains('/')) {
            "Invalid collectionId '$collectionId'. Collection IDs must not be empty or contain '/'."
        }
        return Query(this, QuerySpec(collectionGroup = collectionId))
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
