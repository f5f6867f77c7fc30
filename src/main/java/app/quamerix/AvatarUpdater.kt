package app.quamerix

import app.dialog.ProgressDialog
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment

/** Shows the screen's progress dialog while a save, upload or removal runs, and hides it after. */
class AvatarUpdater(private val classContext: EditProfileFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isBusy: Boolean) {
        val dialog = classContext.lazyDelegate
        if (isBusy) (dialog.value as ProgressDialog).show()
        else if (dialog.isInitialized()) (dialog.value as ProgressDialog).dismiss()
    }
}
