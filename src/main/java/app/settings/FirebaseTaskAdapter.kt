package app.settings

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseUser
import app.dialog.ProgressDialog
import app.dispatch.PasswordTaskDispatcher
import com.ixvevel.android.ui.screens.settings.ChangePasswordActivity
import java.io.Serializable

/**
 * Change password, after re-authentication: the user, the new password, the progress dialog and the
 * screen. (The Firestore-internal Supplier/Listener roles this class also had need the real
 * Firestore SDK, which the in-memory Firestore stand-in has no place for.)
 */
class FirebaseTaskAdapter(
    val target: Any?,
    val payload: Serializable?,
    val collaborator: Any?,
    val owner: Any?
) : OnCompleteListener<Any> {

    override fun onComplete(reauth: Task<Any>) {
        // The password changes only after reauthentication succeeds; a failed one (a wrong current
        // password) is reported like a failed change.
        val result = PasswordTaskDispatcher(collaborator as ProgressDialog, owner as ChangePasswordActivity)
        if (reauth.isSuccessful) {
            (target as FirebaseUser).updatePassword(payload as String)
                .addOnCompleteListener(@Suppress("UNCHECKED_CAST") (result as OnCompleteListener<Void>))
        } else {
            @Suppress("UNCHECKED_CAST")
            result.onComplete(reauth as Task<Any?>)
        }
    }

}
