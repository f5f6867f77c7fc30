/*
 * Handles clicks on the email login form, with the mode fixed when LoginFragment builds each
 * listener. Mode 0 validates the typed email and password, shows a progress dialog and starts a
 * Firebase email and password sign-in. Its completion goes to AuthTaskDispatcher together with the
 * dialog and the fragment. Modes 1 and 2 open the password reset and sign-in link dialogs, and any
 * other mode masks or unmasks the password field.
 */
package app.auth3

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.dialog.ProgressDialog
import app.dispatch.AuthTaskDispatcher
import app.util.IoContextUtil
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.ixvevel.android.Application
import com.ixvevel.android.R

// Modes: 0 sign in, 1 password recovery, 2 login with link, other toggles password visibility.
class LoginFormClickListener(
    private val fragment: LoginFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val email = fragment.binding.emailField.text.toString().trim()
                val password = fragment.binding.passwordField.text.toString()
                val context = Application.appContext
                IoContextUtil.hideKeyboard(fragment)
                // Checks run in this order and stop at the first failure. For example, a password
                // of "12345" gives the invalid password message because its length of 5 is under
                // 6. The password is not trimmed, so spaces count toward its length.
                if (email.length == 0 || password.length == 0) {
                    fragment.showMessage(R.string.auth_empty_fields)
                } else if (password.length < 6) {
                    fragment.showMessage(R.string.auth_invalid_password)
                } else if (!ViewUtils.isEmailValid(email)) {
                    fragment.showMessage(R.string.auth_invalid_email)
                } else {
                    val progressDialog = ProgressDialog(fragment.requireActivity(), R.style.ixvevel_progress_dialog)
                    progressDialog.show()
                    Firebase.auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(AuthTaskDispatcher(25, progressDialog, fragment))
                }
            }
            1 -> {
                PasswordResetDialog().show(fragment.childFragmentManager, "recovery_password")
            }
            2 -> {
                // The typed email is copied into the dialog only if it is non-empty and passes the
                // email check.
                val loginWithLinkDialog = SignInLinkDialog(fragment.requireActivity())
                val email = fragment.binding.emailField.text.toString().trim()
                if (email.length > 0 && ViewUtils.isEmailValid(email)) {
                    loginWithLinkDialog.binding.emailInput.setText(email)
                }
                loginWithLinkDialog.show(fragment.childFragmentManager, "login_with_link")
            }
            else -> {
                if (fragment.binding.passwordField.text.toString().length > 0) {
                    // Compares against the shared mask instance, so any other method counts as
                    // unmasked and the next click masks the field again.
                    if (fragment.binding.passwordField.transformationMethod == PasswordTransformationMethod.getInstance()) {
                        fragment.binding.passwordField.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        fragment.binding.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // Puts the cursor after the last character once the method has changed.
                    fragment.binding.passwordField.setSelection(fragment.binding.passwordField.text.toString().length)
                }
            }
        }
    }
}
