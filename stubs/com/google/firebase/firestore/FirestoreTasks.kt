// Stand-in helper for Cloud Firestore: turns a store operation into a completed Play services Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

internal object FirestoreTasks {
    /**
     * Runs the operation at once; the task fails with its FirebaseFirestoreException. A value the
     * store refuses throws IllegalArgumentException at the call, as the client checks it there.
     */
    fun <T> run(operation: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            source.setResult(operation())
        } catch (e: FirebaseFirestoreException) {
            source.setException(e)
        }
        return source.task
    }
}
