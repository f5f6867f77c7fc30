/*
 * Handles clicks on the photo upload screen. Mode 0 navigates back. Any other mode starts an
 * upload, but only once an image is chosen, the user is verified and the text fits the length
 * limit.
 */
package app.main.support

import android.view.View
import app.ads.yandex.AppConfig
import app.ui.clicks.SnackbarFactory as SnackbarHelper
import app.dialog.ProgressDialog
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UploadPhotoClickListener(
    private val fragment: UploadPhotoFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> {
                // With no image chosen, the click does nothing and shows no message.
                if (fragment.imageUri != null) {
                    if (AppConfig.isVerifiedUser) {
                        // Text longer than 2048 characters shows a snackbar instead of uploading;
                        // exactly 2048 characters is allowed.
                        if (fragment.binding.text.text.toString().length > 2048) {
                            SnackbarHelper.make(fragment.binding.root, R.string.write_only_2048_characters)
                                .show()
                        } else {
                            val dialog = ProgressDialog(fragment.requireActivity(), R.style.CustomProgressDialog)
                            // The upload runs in a new scope on the IO dispatcher, so the click
                            // handler returns at once, and the dialog is handed to the upload.
                            CoroutineScope(Dispatchers.IO).launch {
                                fragment.photoUpload(dialog)
                            }
                        }
                    } else {
                        SnackbarHelper.make(fragment.binding.root, R.string.needs_verified_account)
                            .show()
                    }
                }
            }
        }
    }
}
