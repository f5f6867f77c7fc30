package app.ui

import app.auth2.AuthCompleteListener
import app.auth2.ConfirmDialog
import app.dialog.ProgressDialog
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.auth.AuthFragment

/**
 * An action the app runs later, chosen by kind. Kind 1: the confirm button of AuthFragment's
 * "continue anonymously" dialog closes the dialog and signs in anonymously, the result going to
 * AuthCompleteListener with the progress dialog.
 */
class ClickAction(private val target: Any, private val arg: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val fragment = target as AuthFragment
                (arg as ConfirmDialog).dismiss()
                val progress = ProgressDialog(fragment.requireActivity(), R.style.ProgressDialog_Light)
                progress.show()
                Firebase.auth.signInAnonymously().addOnCompleteListener(AuthCompleteListener(progress, fragment))
            }
        }
    }
}
