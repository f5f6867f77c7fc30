package app.ui

import app.auth2.AuthCompleteListener
import app.auth2.ConfirmDialog
import app.dialog.ProgressDialog
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.photo.detail.PhotoDetailFragment
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity
import com.ixvevel.android.ui.screens.auth.AuthFragment

/**
 * An action the app runs later, chosen by kind. Kind 1: the confirm button of AuthFragment's
 * "continue anonymously" dialog closes the dialog and signs in anonymously, the result going to
 * AuthCompleteListener with the progress dialog. Kind 0: DebouncedClickListener's single tap on a
 * view: on a photo viewer page it shows or hides the viewer's controls, as a tap on the page does;
 * the user card and the feed page have no single-tap action.
 */
class ClickAction(private val target: Any, private val arg: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val page = FragmentManager.findFragment<Fragment>(arg as View)
                if (page is PhotoDetailFragment) (page.activity as? PhotoViewerActivity)?.toggleControls(page)
            }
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
