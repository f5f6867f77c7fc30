package app.auth3

import android.view.View

// Mode 0 switches the auth screen to login, any other mode to signup.
class AuthModeClickListener(
    private val fragment: EmailAuthFragment,
    private val mode: Int,
) : View.OnClickListener {
    /**
     * Writing the action to the view model lets the fragment's collector run the tab animation and
     * the fragment swap.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.viewModel.mutableAuthAction.value = AuthAction.LOGIN
            }
            else -> {
                fragment.viewModel.mutableAuthAction.value = AuthAction.SIGNUP
            }
        }
    }
}
