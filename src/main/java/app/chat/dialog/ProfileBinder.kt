/*
 * Binds each emitted profile to the fragment's avatar and nickname views. A public profile loads
 * its avatar URL through Coil and updates the nickname. A permission-denied profile shows a fixed
 * drawable. Null or any other type changes nothing.
 */
package app.chat.dialog

import com.ixvevel.android.domain.models.PermissionDeniedProfile
import app.view.ViewUtils
import coil.Coil
import coil.request.ImageRequest
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import kotlinx.coroutines.flow.FlowCollector

class ProfileBinder(private val fragment: DialogFragment) : FlowCollector<Profile?> {
    override suspend fun emit(profile: Profile?) {
        when (profile) {
            is Profile.Public -> {
                // An empty avatar string leaves the current image in place and starts no request.
                if (profile.avatar.isNotEmpty()) {
                    // Fall back to a fixed size while the view has not been laid out yet
                    val targetSize = fragment.binding.avatarView.let { view ->
                        val w = view.width; val h = view.height
                        // Before layout, width and height are 0, so a 42 dp square is requested
                        // instead; a laid-out 120 by 80 view requests 120 by 80.
                        if (w > 0 && h > 0) w to h else { val s = ViewUtils.dpToPx(42); s to s }
                    }
                    val url = profile.avatar
                    val request = ImageRequest.Builder(fragment.binding.avatarView.context)
                        .data(url).target(fragment.binding.avatarView).size(targetSize.first, targetSize.second)
                        .placeholder(0x7f0800ab)
                    Coil.imageLoader(fragment.binding.avatarView.context).enqueue(request.build())
                }
                // setText is skipped when this comparison finds the values equal.
                if (profile.nickname != fragment.binding.nicknameView.text) {
                    fragment.binding.nicknameView.setText(profile.nickname)
                }
            }
            is PermissionDeniedProfile -> {
                val request = ImageRequest.Builder(fragment.binding.avatarView.context)
                    .data(0x7f0800a9)
                    .target(fragment.binding.avatarView)
                Coil.imageLoader(fragment.binding.avatarView.context).enqueue(request.build())
            }
            else -> {}
        }
    }
}
