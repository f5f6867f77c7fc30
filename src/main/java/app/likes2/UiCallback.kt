package app.likes2

import com.ixvevel.android.ui.screens.settings.ProfileSettingsFragment
import com.ixvevel.android.ui.screens.settings.SettingsActivity

/**
 * A backend answer handed to a screen, the kind naming the screen. Kind 4 (deleteAccount answered,
 * owner the profile settings page): the session ends as at log-out and the app starts again from
 * LaunchActivity. The other kinds' callers are not in the build and are not written.
 */
class UiCallback(val owner: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 4) {
            ((owner as ProfileSettingsFragment).activity as? SettingsActivity)?.logout()
        }
    }
}
