package app.quamerix

import X0.GeoUtils
import Z6.CoroutineBridge
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import e.ResultCallback
import app.view.ViewUtils.Companion.dpToPx
import app.view.ViewUtils.Companion.setFragmentResult
import k1.ImageLoaderProvider
import app.util.IoContextUtil
import app.image.ImageRequestBuilder

/**
 * Type 0 receives a Uri directly; any other type receives an ActivityResult and takes the Uri from
 * its data.
 */
class ImagePickResultHandler(
    private val fragment: EditProfileFragment,
    private val type: Int
) : ResultCallback {
    override fun onResult(uri: Any?) {
        when (type) {
            0 -> {
                (uri as Uri?)?.let {
                    val viewModel = fragment.viewModel
                    // The upload runs in the view model's scope, so it outlives this view.
                    CoroutineBridge.launch(viewModel.viewModelScope, null, null, AvatarUploader(viewModel, it, null), 3)
                    val imageView = fragment.getBinding9().avatar
                    var v = imageView.getWidth()
                    var h = imageView.getHeight()
                    // A height of 0 means the avatar has not been laid out yet, so the preview
                    // uses the screen width by 360dp; e.g. a 1080px-wide screen at density 3 gives
                    // 1080x1080.
                    if (h <= 0) {
                        v = IoContextUtil.getContext().getResources().getDisplayMetrics().widthPixels
                        h = dpToPx(360)
                    }
                    val avatar = fragment.getBinding9().avatar
                    val imageLoader = ImageLoaderProvider.get(avatar.getContext())
                    val request = ImageRequestBuilder(avatar.getContext())
                    request.data = it
                    request.target(avatar)
                    request.size(v, h)
                    imageLoader.enqueue(request.build())
                    // After a pick, tapping the avatar does nothing.
                    fragment.getBinding9().avatar.setOnClickListener(null as View.OnClickListener?)
                    // Publishes success=true under the edit_profile result key.
                    setFragmentResult(
                        GeoUtils.bundleOf(
                            Pair("success", true)
                        ), fragment, "edit_profile")
                }
            }

            else -> {
                val result = uri as ActivityResult
                // -1 is Activity.RESULT_OK, so cancelled results are ignored.
                if (result.resultCode == -1) {
                    // A result with no intent, or an intent with no Uri, is also ignored.
                    result.data?.data?.let {
                        val viewModel = fragment.viewModel
                        CoroutineBridge.launch(viewModel.viewModelScope, null, null, AvatarUploader(viewModel, it, null), 3)
                        val imageView = fragment.getBinding9().avatar
                        var v = imageView.getWidth()
                        var h = imageView.getHeight()
                        if (h <= 0) {
                            v = IoContextUtil.getContext().getResources().getDisplayMetrics().widthPixels
                            h = dpToPx(360)
                        }
                        val avatar = fragment.getBinding9().avatar
                        val imageLoader = ImageLoaderProvider.get(avatar.getContext())
                        val request = ImageRequestBuilder(avatar.getContext())
                        request.data = it
                        request.target(avatar)
                        request.size(v, h)
                        imageLoader.enqueue(request.build())
                        fragment.getBinding9().avatar.setOnClickListener(null as View.OnClickListener?)
                        setFragmentResult(
                            GeoUtils.bundleOf(
                                Pair("success", true)
                            ), fragment, "edit_profile")
                    }
                }
            }
        }
    }
}
