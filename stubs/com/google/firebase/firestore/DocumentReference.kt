// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.auth.auth

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {

    val id: String
        get() = FirestorePaths.lastSegment(path)

    val parent: CollectionReference
        get() = CollectionReference(firestore, FirestorePaths.parent(path)!!)

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, FirestorePaths.collectionPath("$path/$collectionPath"))

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<DocumentSnapshot> = FirestoreTasks.run {
        val data = FirestoreMemoryStore.get(path)
        // The server's rule for profiles: a private user's document is readable by that user alone.
        if (FirestorePaths.parent(path) == "users" && data?.get("isPrivate") == true && Firebase.auth.currentUser?.uid != id) {
            throw FirebaseFirestoreException("Missing or insufficient permissions.", FirebaseFirestoreException.Code.PERMISSION_DENIED)
        }
        DocumentSnapshot(this, data)
    }

    /** Replaces the document, creating it if needed. */
    fun set(data: Map<out String?, Any?>): Task<Void> =
        FirestoreTasks.run { FirestoreMemoryStore.set(path, data); null }

    /** Changes the given fields; fails with NOT_FOUND when the document does not exist. */
    fun update(data: Map<out String?, Any?>): Task<Void> = FirestoreTasks.run {
        if (!FirestoreMemoryStore.update(path, data)) {
            throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        }
        null
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        require(moreFieldsAndValues.size % 2 == 0) { "Missing value in call to update(). There must be an even number of arguments that alternate between field names and values" }
        val fields = linkedMapOf<String?, Any?>(field to value)
        for (i in moreFieldsAndValues.indices step 2) {
            fields[moreFieldsAndValues[i] as String] = moreFieldsAndValues[i + 1]
        }
        return update(fields)
    }

    fun delete(): Task<Void> = FirestoreTasks.run { FirestoreMemoryStore.delete(path); null }

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
