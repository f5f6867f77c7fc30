/*
 * Turns an integer event from the profile screen into one of two behaviors, chosen by the action
 * code given at construction. For action 0 the integer is a photo index: the profile ID, that
 * photo's ID, the index and the photo count go into a Bundle that starts PhotoViewerActivity. For
 * any other action the integer drives the secondary action button: nonzero slides it down, zero
 * slides it back to offset 0, and a listener is attached to each animation.
 */
package app.profile2

import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import navigation.NavBuilderBlock
import app.view.ViewUtils as UiUtils
import android.content.Intent
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity

class ProfileActionHandler(
    val fragment: ProfileFragment,
    val action: Int,
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        when (action) {
            0 -> { // Opens the selected photo
                val args = Bundle().apply {
                    // Arguments for the photo screen
                    putString("uid", fragment.profileID)
                    // value must be a valid index into pendingPhotos, or this throws; the same
                    // value is also passed on as position.
                    putString("id", fragment.viewModel.pendingPhotos[value].id)
                    putInt("position", value)
                    // Requires profileFlow to hold a Profile.Public, otherwise the cast throws;
                    // the photo count is converted to Int.
                    putInt("count", (fragment.viewModel.profileFlow.value as Profile.Public).photos.toInt())
                }

                val options = navOptions {
                    launchSingleTop = true
                    anim(NavBuilderBlock(8))
                }

                fragment.startActivity(Intent(fragment.requireContext(), PhotoViewerActivity::class.java).putExtras(args))
            }
            else -> { // Shows or hides the extended FAB
                // Any RuntimeException raised in this branch, including while reading
                // fragment.binding, is caught, and the call then has no effect.
                try {
                    when {
                        // Each branch checks the current visibility: a hide needs VISIBLE, a show
                        // needs GONE, and INVISIBLE matches neither. The hide moves the button
                        // down by the sum of the pixel sizes of 56 dp and 16 dp.
                        fragment.binding.secondaryActionButton.visibility == View.VISIBLE && value != 0 -> {
                            
                            // Hide the Extended FAB
                            fragment.binding.secondaryActionButton.animate().translationY((UiUtils.dpToPx(56) + UiUtils.dpToPx(16)).toFloat())
                                    .setDuration(250).setListener(SuperLikeHideListener(fragment))
                        }
                        value == 0 && fragment.binding.secondaryActionButton.visibility == View.GONE -> {
                            
                            // Show the Extended FAB
                            fragment.binding.secondaryActionButton.animate().translationY(0f)
                                                    .setDuration(250).setListener(SuperLikeShowListener(fragment))
                        }
                    }
                } catch (e: RuntimeException) {}
            }
        }
    }
}
