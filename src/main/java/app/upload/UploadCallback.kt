package app.upload

import app.dialog.ProgressDialog
import app.main.support.UploadSuccessCoroutine
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The backend's answer to an accepted photo upload: on the main thread, UploadSuccessCoroutine hides
 * the dialog, reports success under "upload_photo" and leaves the screen.
 */
class UploadCallback(
    private val fragment: UploadPhotoFragment,
    private val dialog: ProgressDialog,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val body = UploadSuccessCoroutine(null, fragment, dialog) as suspend CoroutineScope.() -> Unit
        CoroutineScope(Dispatchers.Main).launch(block = body)
    }
}
