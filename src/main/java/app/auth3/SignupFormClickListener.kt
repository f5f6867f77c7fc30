/*
 * Handles clicks on the signup form for SignupFragment. Mode 0 validates the fields and starts a
 * Firebase account creation with the email and password, and the end icon's mode toggles password
 * masking. The password is read from phoneField and its confirmation from nameField. Completion of
 * the create task goes to AuthTaskDispatcher together with the fragment and the progress dialog.
 */
package app.auth3

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.dialog.ProgressDialog
import app.dispatch.AuthTaskDispatcher
import app.ui.clicks.SnackbarFactory as MessageBar
import app.util.IoContextUtil
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.ixvevel.android.Application
import com.ixvevel.android.R

// Mode 0 creates the account, any other mode toggles password visibility.
class SignupFormClickListener(
    private val fragment: SignupFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val email = fragment.binding.emailField.text.toString().trim()
                val password = fragment.binding.phoneField.text.toString()
                val confirmPassword = fragment.binding.nameField.text.toString()
                // Checks stop at the first failure. Unlike login there is no minimum length, so
                // "abc" with a matching confirmation passes, while "abc" against "abd" gives the
                // mismatch message.
                if (email.length == 0 || password.length == 0 || confirmPassword.length == 0) {
                    // Empty-field and mismatch errors appear in a bar on the form's card, while
                    // the email error goes through the fragment's showMessage.
                    MessageBar.make(fragment.binding.cardView, R.string.auth_empty_fields).show()
                    return
                }
                if (!ViewUtils.isEmailValid(email)) {
                    fragment.showMessage(R.string.auth_invalid_email)
                    return
                }
                if (password != confirmPassword) {
                    MessageBar.make(fragment.binding.cardView, R.string.auth_confirm_password_invalid).show()
                    return
                }
                val context = Application.appContext
                // The keyboard is hidden only after all checks have passed.
                IoContextUtil.hideKeyboard(fragment)
                val progressDialog = ProgressDialog(fragment.requireActivity(), R.style.ixvevel_progress_dialog)
                progressDialog.show()
                Firebase.auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(AuthTaskDispatcher(26, fragment, progressDialog))
            }
            else -> {
                if (fragment.binding.phoneField.text.toString().length > 0) {
                    // Same masking toggle as on the login form: it compares with the shared
                    // instance, then moves the cursor to the end.
                    if (fragment.binding.phoneField.transformationMethod == PasswordTransformationMethod.getInstance()) {
                        fragment.binding.phoneField.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        fragment.binding.phoneField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    fragment.binding.phoneField.setSelection(fragment.binding.phoneField.text.toString().length)
                }
            }
        }
    }
}
