/*
 * Handles the picked avatar image for the edit-profile fragment, taking either a bare Uri (type 0)
 * or an ActivityResult (any other type). Both paths start AvatarUploader in the view model's
 * scope, then load the picked image into the avatar view with Coil. After that they clear the
 * avatar's click listener and send a success result under the edit_profile key. Because the upload
 * runs in viewModelScope, it is tied to the view model rather than the view, and the preview does
 * not wait for it.
 */
package app.quamerix

import androidx.core.os.bundleOf
import kotlinx.coroutines.launch
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import app.view.ViewUtils.Companion.dpToPx
import app.view.ViewUtils.Companion.setFragmentResult
import coil.Coil
import app.util.IoContextUtil
import coil.request.ImageRequest

class ImagePickResultHandler(
    private val fragment: EditProfileFragment,
    private val type: Int
) {
    fun onResult(uri: Any?) {
        when (type) {
            0 -> {
                (uri as Uri?)?.let {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch { AvatarUploader(viewModel, it) }
                    val imageView = fragment.binding.userAvatar
                    // The image decodes at the view's measured size. When the height is not yet
                    // positive, the width is replaced too, so a 500 by 0 view loads at the screen
                    // width by dpToPx(360).
                    var v = imageView.getWidth()
                    var h = imageView.getHeight()
                    if (h <= 0) {
                        v = IoContextUtil.getContext().getResources().getDisplayMetrics().widthPixels
                        h = dpToPx(360)
                    }
                    val avatar = fragment.binding.userAvatar
                    val imageLoader = Coil.imageLoader(avatar.getContext())
                    val request = ImageRequest.Builder(avatar.getContext())
                    request.data(it)
                    request.target(avatar)
                    request.size(v, h)
                    imageLoader.enqueue(request.build())
                    // Clearing the listener stops further taps on the avatar from reaching the
                    // previous handler.
                    fragment.binding.userAvatar.setOnClickListener(null as View.OnClickListener?)
                    setFragmentResult(
                        bundleOf(
                            Pair("success", true)
                        ), fragment, "edit_profile")
                }
            }

            else -> {
                val result = uri as ActivityResult
                // -1 is Activity.RESULT_OK; other result codes, or a result with no Intent or no
                // Uri, are ignored.
                if (result.resultCode == -1) {
                    result.data?.data?.let {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch { AvatarUploader(viewModel, it) }
                        val imageView = fragment.binding.userAvatar
                        var v = imageView.getWidth()
                        var h = imageView.getHeight()
                        if (h <= 0) {
                            v = IoContextUtil.getContext().getResources().getDisplayMetrics().widthPixels
                            h = dpToPx(360)
                        }
                        val avatar = fragment.binding.userAvatar
                        val imageLoader = Coil.imageLoader(avatar.getContext())
                        val request = ImageRequest.Builder(avatar.getContext())
                        request.data(it)
                        request.target(avatar)
                        request.size(v, h)
                        imageLoader.enqueue(request.build())
                        fragment.binding.userAvatar.setOnClickListener(null as View.OnClickListener?)
                        setFragmentResult(
                            bundleOf(
                                Pair("success", true)
                            ), fragment, "edit_profile")
                    }
                }
            }
        }
    }
}
