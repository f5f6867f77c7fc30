/*
 * Writes a blurred copy of the saved background, or for a value of zero or less clears the blur
 * setting and deletes that copy. It then refreshes the fragment on the main thread, while the file
 * work runs on the caller's dispatcher.
 */
package app.settings

import app.storage.ImageStorage
import app.view.ViewUtils
import android.graphics.BitmapFactory
import com.ixvevel.android.Blur
import com.ixvevel.android.ui.screens.settings.BackgroundSettingsFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun blurBackground(blurValue: Int, fragment: BackgroundSettingsFragment) {
    val appDir = ImageStorage.dir
    if (blurValue > 0) {
        try {
            // The radius scales linearly: blurValue 4 gives radius 20.
            val blurRadius = 5 * blurValue
            val originalFile = File(appDir, "background.jpg")
            val blurredFile = File(appDir, "background_blur.jpg")
            // Without an original image nothing is written, and any earlier blurred file stays.
            if (originalFile.exists()) {
                val blurred = Blur.blur(
                    BitmapFactory.decodeFile(originalFile.toString()),
                    blurRadius
                )
                ImageStorage.saveBitmap(blurredFile, blurred)
            }
        } catch (exception: Exception) {
            // A failed blur leaves the previous image in place.
        }
    } else {
        // Zero or negative input counts as off, and the stored setting is forced to 0.
        ViewUtils.savePreferenceByName(ImageStorage.dataStore, "blur_background", 0)
        val blurredFile = File(appDir, "background_blur.jpg")
        if (blurredFile.exists()) {
            blurredFile.delete()
        }
    }

    // The refresh runs in every branch, including after a caught failure.
    withContext(Dispatchers.Main.immediate) {
        refreshBlurredUi(fragment)
    }
}
