/*
 * Reports a failure by showing an error snackbar on the fragment root, then re-enables the action
 * button.
 */
package app.profile

import app.ui.clicks.SnackbarBuilder
import com.ixvevel.android.R

class ProfileErrorHandler(private val fragment: UserCardFragment) {
    suspend fun handle() {
        val snackbar = SnackbarBuilder.create(fragment.binding.root, R.string.error)
        snackbar.prepare()
        snackbar.show()
        fragment.binding.actionButton.isEnabled = true
    }
}
