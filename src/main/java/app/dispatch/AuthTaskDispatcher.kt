/*
 * Routes a finished Firebase e-mail sign-in task back to the form that started it. On success the
 * AuthResult goes to the host AuthActivity's handleSignIn with 1. On failure the exception picks a
 * message on the fragment, and errors that no branch recognises are also recorded in Crashlytics.
 * The two kinds treat the progress dialog differently: log-in dismisses it before looking at the
 * outcome, while sign-up dismisses it only on failure.
 */
package app.dispatch

import android.view.View
import android.widget.Toast
import app.auth3.LoginFragment
import app.auth3.SignupFragment
import app.util.IoContextUtil as AppContext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.auth.AuthActivity
import app.dialog.ProgressDialog as ProgressDialogHolder
import app.ui.clicks.SnackbarFactory as MessageBar

/**
 * TaskDispatcher's e-mail sign-in kinds, moved here whole: 25 is the log-in result (target the
 * progress dialog, argument the LoginFragment), 26 the sign-up result (target the SignupFragment,
 * argument the dialog). A signed-in user goes on to the form's host, AuthActivity.
 */
class AuthTaskDispatcher(
	val kind: Int,
	val target: Any?,
	val argument: Any?
) : OnCompleteListener<AuthResult> {

	override fun onComplete(task: Task<AuthResult>) {
		// Any kind other than 25 takes the sign-up branch, not only 26.
		when (kind) {
			25 -> {
				// login complete
				(target as ProgressDialogHolder).dismiss()
				val successful = task.isSuccessful
				val fragment = argument as LoginFragment
				// A task that succeeded but has a null result falls to the failure branch. There
				// the fallback RuntimeException gives the generic message and a Crashlytics
				// record.
				if (successful && task.result != null) {
					// The form sits in the e-mail screen, whose host activity handles the sign-in.
					val host = fragment.requireActivity() as? AuthActivity
					// When the host is not an AuthActivity, nothing more happens: the dialog is
					// already gone and no message is shown.
					if (host != null) {
						val result = task.result
						host.handleSignIn(result as AuthResult, 1)
					}
				} else {
					val ex = task.exception ?: RuntimeException("Failed login with email")
					if (ex is FirebaseTooManyRequestsException) {
						fragment.showMessage(2132017624)
					} else if (ex is FirebaseAuthException) {
						// Only these three codes get their own message; any other code gets the
						// generic one and is recorded.
						when (ex.errorCode) {
							"ERROR_INVALID_EMAIL" -> fragment.showMessage(2132017207)
							"ERROR_WRONG_PASSWORD" -> fragment.showMessage(2132017211)
							"ERROR_USER_NOT_FOUND" -> fragment.showMessage(2132017210)
							else -> {
								fragment.showMessage(2132017304)
								Firebase.crashlytics.recordException(ex)
							}
						}
					} else {
						fragment.showMessage(2132017304)
						Firebase.crashlytics.recordException(ex)
					}
				}
			}
			else -> {
				// signup complete
				val successful = task.isSuccessful
				val signup = target as SignupFragment
				if (successful && task.result != null) {
					val host = signup.requireActivity() as? AuthActivity
					if (host != null) {
						val result = task.result
						host.handleSignIn(result as AuthResult, 1)
					}
				} else {
					// The dialog is dismissed only on this path, so after a successful sign-up
					// this method leaves it on screen.
					val ex = task.exception ?: RuntimeException("Failed signup with email")
					(argument as ProgressDialogHolder).dismiss()
					if (ex is FirebaseTooManyRequestsException) {
						signup.showMessage(2132017624)
					} else if (ex is FirebaseAuthUserCollisionException) {
						// The collision message is formatted with the address typed into the form.
						val email = signup.binding.emailField.text.toString()
						// The snackbar goes on the activity's content view. If that throws, a
						// toast on the application context is tried, and if that fails too, the
						// message is dropped.
						try {
							val root = signup.requireActivity().findViewById<View>(android.R.id.content)
							MessageBar.make(root, AppContext.appContext().getString(2132017319, email)).show()
						} catch (ignored: Exception) {
							try {
								Toast.makeText(AppContext.appContext(), AppContext.appContext().getString(2132017319, email), 0).show()
							} catch (second: Exception) {
								// nothing left to show the message with
							}
						}
					} else if (ex is FirebaseAuthException) {
						when (ex.errorCode) {
							"ERROR_WEAK_PASSWORD" -> signup.showMessage(2132017208)
							"ERROR_INVALID_EMAIL" -> signup.showMessage(2132017207)
							else -> {
								signup.showMessage(2132017304)
								Firebase.crashlytics.recordException(ex)
							}
						}
					} else {
						signup.showMessage(2132017304)
						Firebase.crashlytics.recordException(ex)
					}
				}
			}
		}
	}
}
