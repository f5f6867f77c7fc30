package app.auth3

import app.dialog.ProgressDialog
import app.ui.clicks.SnackbarFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.Firebase
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.R

/**
 * Result of sending the password-reset e-mail: the progress closes; once sent, the dialog is busy
 * (its button then only closes it) and says where the e-mail went; a failure shows its message.
 * Messages show inside the dialog, as ResetClickListener's do.
 */
class PasswordResetCompleteListener(
    val dialog: ProgressDialog,
    val fragment: PasswordResetDialog,
    val email: String,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        dialog.dismiss()
        val container = fragment.binding.rootView
        if (task.isSuccessful) {
            fragment.busy = true
            (fragment.binding.imageView as MaterialButton).setText(R.string.txt_ok)
            SnackbarFactory.make(container, fragment.getString(R.string.auth_reset_sent, email)).show()
        } else {
            val ex = task.exception ?: RuntimeException("Failed sending the password reset e-mail")
            if (ex is FirebaseTooManyRequestsException) {
                SnackbarFactory.make(container, R.string.error_too_many_requests).show()
            } else {
                SnackbarFactory.make(container, R.string.error_try_later).show()
                Firebase.crashlytics.recordException(ex)
            }
        }
    }
}
