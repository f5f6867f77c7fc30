/*
 * Handles clicks on the buttons of SignInLinkDialog. Mode 0 runs doSign and any other mode
 * dismisses the dialog. doSign dismisses the dialog when busy is already set. Otherwise it checks
 * the trimmed email's format and shows a ProgressDialog. It then asks Firebase Auth to email a
 * sign-in link, and SignInCompleteListener gets the progress dialog, fragment and email to handle
 * the outcome.
 */
package app.auth3

import android.view.View
import app.ads.yandex.AppConfig
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import app.dialog.ProgressDialog

class LinkDialogClickListener(
    val fragment: SignInLinkDialog,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.doSign()
            else -> fragment.dialog?.dismiss()
        }
    }

    fun SignInLinkDialog.doSign() {
        val oldBusy = busy

        if (oldBusy) {
            dialog?.dismiss()
            return
        }

        val email = binding.emailInput.text.toString().trim()

        if (!ViewUtils.isEmailValid(email)) {
            showSnackbar(R.string.err_signup_email_invalid)
            return
        }

        val alert = ProgressDialog(
            requireActivity(),
            R.style.Theme_Workoutapp_ProgressDialogStyle
        ).apply {
            show()
        }

        // setHandleCodeInApp(true) marks the emailed link as one the app opens to finish sign-in,
        // rather than one completed in a browser.
        val actionCodeSettings = ActionCodeSettings.newBuilder()
            .setUrl("https://signin.example/auth/finishSignIn")
            .setHandleCodeInApp(true)
            .build()

        Firebase.auth.sendSignInLinkToEmail(email, actionCodeSettings)
            .addOnCompleteListener(
                SignInCompleteListener(
                    dialog = alert,
                    fragment = this,
                    email = email,
                )
            )

        // Runs as soon as the request is queued, before it completes and whatever its result.
        AppConfig.storedName = email
    }
}
