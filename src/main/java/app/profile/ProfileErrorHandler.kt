package app.profile

import app.ui.clicks.j_2

class ProfileErrorHandler(private val fragment: UserCardFragment) {
    suspend fun handle() {
        val snackbar = j_2.i(fragment.binding.root, R.string.error)
        snackbar.e()
        snackbar.l()
        // The button is re-enabled after the error is shown, so the action can be tried again.
        fragment.binding.actionButton.isEnabled = true
    }
}
