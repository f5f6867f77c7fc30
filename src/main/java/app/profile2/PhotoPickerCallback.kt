/*
 * Handles both photo-picking results for ProfileFragment: a bare image Uri, or an ActivityResult
 * whose Intent carries one. In both cases it first registers a ProfileActions listener under the
 * "upload_photo" fragment result key. It then launches UploadPhotoActivity through the fragment's
 * photoUpload launcher, passing the image as "image_uri".
 */
package app.profile2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.UploadPhotoActivity
import com.ixvevel.android.ui.screens.profile.ProfileFragment

// kind 0 receives a picked image Uri, any other kind an ActivityResult carrying the image
class PhotoPickerCallback<T>(
    private val fragment: ProfileFragment,
    private val kind: Int
) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) = when (kind) {
        0 -> {
            // With a null Uri no listener is registered and no upload starts.
            val uri = result as Uri?
            with(fragment) {
                if (uri != null) {
                    // The listener is registered before launch so that it is already in place for
                    // the upload's result. A later registration under the same key replaces this
                    // one.
                    setFragmentResultListener(
                        "upload_photo",
                        ProfileActions(this, 0)::invoke
                    )
                    photoUpload.launch(Intent(requireContext(), UploadPhotoActivity::class.java).putExtra("image_uri", uri))
                }
            }
        }

        else -> {
            val activityResult = result as ActivityResult
            with(fragment) {
                // Any result code other than RESULT_OK is ignored, as is a returned Intent that is
                // null or has no data Uri.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.takeIf { it.data != null }?.let { data ->
                        setFragmentResultListener(
                            "upload_photo",
                            ProfileActions(this, 1)::invoke
                        )
                        photoUpload.launch(Intent(requireContext(), UploadPhotoActivity::class.java).putExtra("image_uri", data.data))
                    }
                }
            }
        }
    }
}
