package app.auth.phone

import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.auth.AuthActivity

/**
 * Result of signing in with the phone credential: the user goes on to the host activity as a
 * phone sign-in (2); a wrong or expired code and other failures show their message.
 */
class SignInCompleteListener(val fragment: AuthPhoneFragment) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful && task.result != null) {
            (fragment.activity as? AuthActivity)?.handleSignIn(task.result, 2)
            return
        }
        val message = when (val ex = task.exception ?: RuntimeException("Failed sign-in with phone")) {
            is FirebaseTooManyRequestsException -> R.string.error_too_many_requests
            is FirebaseAuthInvalidCredentialsException -> R.string.auth_error_invalid_code
            else -> {
                Firebase.crashlytics.recordException(ex)
                R.string.error_try_later
            }
        }
        val view = fragment.view ?: return
        com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
    }
}
