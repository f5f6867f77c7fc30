package app.photos

import coroutines.ConfigDataStoreFactory
import app.likes2.ProviderFactory
import channels.ProducerFlowBase
import channels.SuspendingFlowImpl
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import tasks.IoContextUtil

/**
 * Checks whether the current user is in the profile's block list.
 */
class BlockedCheckAction(
    private val repository: ProfileSession
) {
    @Suppress("unused")
    suspend fun run(scope: ProducerFlowBase): Any? {
        val session = scope as SuspendingFlowImpl
        val firebaseUser = Firebase.auth.currentUser

        if (firebaseUser == null) {
            session.state.emit(false)
        } else if (!firebaseUser.isAnonymous && repository.profileId != firebaseUser.uid) {
            try {
                val docFetchTask = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(repository.profileId)
                    .collection("black_list")
                    .document(firebaseUser.uid)
                    .get()
                // The entry is keyed by the viewer's uid under the profile's list. Any existing
                // document means blocked, and any failure counts as not blocked.
                val target = IoContextUtil.await(docFetchTask) as com.google.firebase.firestore.DocumentSnapshot?
                session.state.emit(target?.exists() == true)
            } catch (_: Exception) {
                session.state.emit(false)
            }
        } else {
            ConfigDataStoreFactory.awaitNext(scope, ProviderFactory(2))
        }

        return ConfigDataStoreFactory.awaitNext(scope, ProviderFactory(2))
    }
}
