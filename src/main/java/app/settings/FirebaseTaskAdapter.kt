package app.settings

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.local.LocalStore
import com.google.firebase.firestore.model.DocumentKey
import com.google.firebase.firestore.model.mutation.Mutation
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import com.google.firebase.firestore.util.Supplier
import app.dialog.ProgressDialog
import app.dispatch.TaskDispatcher
import com.ixvevel.android.ui.screens.settings.ChangePasswordFragment
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One class serves three callback roles. What the four fields hold depends on which interface
 * method is called, and a mismatched type throws ClassCastException.
 */
class FirebaseTaskAdapter(
    val target: Any?,
    val payload: Serializable?,
    val collaborator: Any?,
    val owner: Any?
) : OnCompleteListener<Any>, Listener<Any>, Supplier<Any> {

    /**
     * As a Supplier, the fields must hold a LocalStore, a key set, a mutation list and a
     * timestamp.
     */
    override fun get(): Any {
        return LocalStore.d(target as LocalStore, payload as HashSet<DocumentKey>, collaborator as List<Mutation>, owner as Timestamp)
    }
    override fun onComplete(reauth: Task<Any>) {
        // The password changes only after reauthentication succeeds; a failed task does nothing.
        if (reauth.isSuccessful) {
            (target as FirebaseUser).updatePassword(payload as String).addOnCompleteListener(
                TaskDispatcher(1, collaborator as ProgressDialog, owner as ChangePasswordFragment)
            )
        }
    }

    /**
     * As a Listener, the fields must hold a client, a flag, a completion source and a queue.
     */
    override fun onValue(value: Any?) {
        FirestoreClient.a(
            target as FirestoreClient,
            payload as AtomicBoolean,
            collaborator as TaskCompletionSource<User>,
            owner as AsyncQueue,
            value as User
        )
    }
}
