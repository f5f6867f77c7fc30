package app.auth3

import app.dialog.ProgressDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.R

/**
 * Result of sending the sign-in link: the progress closes; once sent, the dialog is busy (its
 * send button then only closes it) and says where the link went; a failure shows its message.
 */
class SignInCompleteListener(
    val dialog: ProgressDialog,
    val fragment: SignInLinkDialog,
    val email: String,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        dialog.dismiss()
        if (task.isSuccessful) {
            fragment.busy = true
            fragment.binding.sendButton.setText(R.string.txt_ok)
            fragment.binding.titleText.text = fragment.getString(R.string.auth_link_sent, email)
        } else {
            val ex = task.exception ?: RuntimeException("Failed sending the sign-in link")
            if (ex is FirebaseTooManyRequestsException) {
                fragment.showSnackbar(R.string.error_too_many_requests)
            } else {
                fragment.showSnackbar(R.string.error_try_later)
                Firebase.crashlytics.recordException(ex)
            }
        }
    }
}
