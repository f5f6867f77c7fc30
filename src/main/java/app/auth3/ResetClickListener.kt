/*
 * Handles clicks in PasswordResetDialog: mode 0 runs doReset and any other mode dismisses the
 * dialog. doReset dismisses while busy is set. Otherwise it reads the trimmed email and shows a
 * ProgressDialog. It then asks Firebase Auth for a reset email, and PasswordResetCompleteListener
 * receives the progress dialog, fragment and email.
 */
package app.auth3

import android.view.View
import android.widget.LinearLayout
import app.ui.clicks.SnackbarFactory
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import app.dialog.ProgressDialog

class ResetClickListener(
    val fragment: PasswordResetDialog,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.doReset()
            else -> fragment.requireDialog().dismiss()
        }
    }

    private fun PasswordResetDialog.doReset() {
        if (!busy) {
            // binding.titleText holds the email field, so this cast matches what onCreateDialog
            // passed in.
            val emailView = binding.titleText as TextInputEditText
            val email = emailView.text.toString().trim()

            // Only emptiness is checked, not the format, so "  " trims to "" and shows the
            // snackbar while any other text is sent.
            if (email.isEmpty()) {
                SnackbarFactory.make(
                    binding.rootView as LinearLayout,
                    R.string.err_signup_email_required
                ).show()
            } else {
                val progressDialog = ProgressDialog(
                    requireActivity(),
                    R.style.Theme_Workoutapp_ProgressDialogStyle,
                ).apply { show() }

                Firebase.auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(
                        PasswordResetCompleteListener(
                            dialog = progressDialog,
                            fragment = this,
                            email = email,
                        )
                    )
            }
        } else {
            requireDialog().dismiss()
        }
    }
}
