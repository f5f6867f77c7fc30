/*
 * Emits through a producer scope whether the signed-in user's uid is a document in the viewed
 * profile's black_list subcollection, then keeps the producer open until its collector closes it.
 * With no signed-in user it sends false; for an anonymous user, or one viewing their own profile,
 * it sends nothing.
 */
package app.photos

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * Checks whether the current user is in the profile's block list.
 */
class BlockedCheckAction(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerScope<Any?>) {
        val firebaseUser = Firebase.auth.currentUser

        if (firebaseUser == null) {
            scope.send(false)
        } else if (!firebaseUser.isAnonymous && repository.profileId != firebaseUser.uid) {
            try {
                val docFetchTask = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(repository.profileId)
                    .collection("black_list")
                    .document(firebaseUser.uid)
                    .get()
                val target = docFetchTask.await() as com.google.firebase.firestore.DocumentSnapshot?
                scope.send(target?.exists() == true)
            } catch (_: Exception) {
                // Any exception from building or awaiting the read is reported as not blocked, so
                // the channel stays open.
                scope.send(false)
            }
        }

        scope.awaitClose()
    }
}
