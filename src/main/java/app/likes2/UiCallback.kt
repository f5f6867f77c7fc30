package app.likes2

import android.location.Location
import app.main.support.uploadLocation
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import com.ixvevel.android.ui.screens.settings.ProfileSettingsFragment
import com.ixvevel.android.ui.screens.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A backend answer handed to a screen, the kind naming the screen. Kind 4 (deleteAccount answered,
 * owner the profile settings page): the session ends as at log-out and the app starts again from
 * LaunchActivity. Kind 9 (a location fix for the upload screen): the fix is kept for the upload and
 * its address shown. The other kinds' callers are not in the build and are not written.
 */
class UiCallback(val owner: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 4) {
            ((owner as ProfileSettingsFragment).activity as? SettingsActivity)?.logout()
        }
        if (kind == 9 && result is Location) {
            val fragment = owner as UploadPhotoFragment
            fragment.location = result
            CoroutineScope(Dispatchers.IO).launch { fragment.uploadLocation(result) }
        }
    }
}
