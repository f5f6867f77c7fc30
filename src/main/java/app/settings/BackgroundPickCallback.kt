/*
 * Handles the result of picking a background image, either as a bare Uri or as an ActivityResult
 * carrying an Intent, with kind choosing which. Both paths copy the image into ImageStorage on the
 * IO dispatcher, and only after the copy returns do they update the fragment on the main thread.
 */
package app.settings

import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.storage.ImageStorage
import com.ixvevel.android.ui.screens.settings.BackgroundSettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * kind 0 expects T to be Uri?, and any other value expects ActivityResult; a mismatch fails the
 * cast with ClassCastException.
 */
class BackgroundPickCallback<T>(
    val fragment: BackgroundSettingsFragment,
    val kind: Int // 0 -> Uri result, otherwise ActivityResult
) : ActivityResultCallback<T> {

    override fun onActivityResult(result: T) {
        when (kind) {
            0 -> {
                // A null Uri ends the call with nothing copied.
                val uri = result as Uri? ?: return
                // Each result gets a new CoroutineScope with its own job, so this work is not tied
                // to the fragment's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    ImageStorage.copyFromUri(uri)
                    // Main.immediate runs the reload at once if already on the main thread, after
                    // the copy so it sees the new file.
                    withContext(Dispatchers.Main.immediate) {
                        reloadBackground(fragment)
                    }
                }
            }
            else -> {
                val res = result as ActivityResult
                // Any result code other than RESULT_OK, a missing Intent or an Intent without a
                // data Uri is ignored.
                if (res.resultCode == android.app.Activity.RESULT_OK) {
                    val data = res.data ?: return
                    data.data?.also { uri ->
                        CoroutineScope(Dispatchers.IO).launch {
                            ImageStorage.copyFromUri(uri)
                            withContext(Dispatchers.Main.immediate) {
                                updateBackgroundUi(fragment)
                            }
                        }
                    }
                }
            }
        }
    }
}
