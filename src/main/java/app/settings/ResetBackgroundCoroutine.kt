/*
 * Removes the custom background by resetting the blur setting, deleting the blurred and original
 * images and then notifying the fragment on the main thread.
 */
package app.settings

import app.storage.ImageStorage
import app.view.ViewUtils
import com.ixvevel.android.ui.screens.settings.BackgroundSettingsFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetBackground(fragment: BackgroundSettingsFragment) {
    val appDir = ImageStorage.dir
    val dataStore = ImageStorage.dataStore
    // The setting is reset even when neither image file exists.
    ViewUtils.savePreferenceByName(dataStore, "blur_background", 0)
    val blurredImage = File(appDir, "background_blur.jpg")
    // Missing files are skipped, so a repeat call only rewrites the setting and notifies again.
    if (blurredImage.exists()) {
        blurredImage.delete()
    }
    val originalImage = File(appDir, "background.jpg")
    if (originalImage.exists()) {
        originalImage.delete()
    }

    // delete() results are not checked, so the fragment is notified in every case.
    withContext(Dispatchers.Main.immediate) {
        showBackgroundRemoved(fragment)
    }
}
