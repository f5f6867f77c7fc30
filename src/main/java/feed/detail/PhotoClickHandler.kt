/*
 * A single click listener whose kind selects one of three actions on the photo detail fragment: 0
 * opens an overflow menu, 1 toggles the like, and any other value opens the author's profile. The
 * like branch calls the view model and updates the shown count straight away. It counts from the
 * like state seen on this handler's first like click, so repeated toggles stay consistent with
 * item.likes.
 */
package feed.detail

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import android.content.Intent
import app.ads.yandex.AppConfig
import com.ixvevel.android.R

import app.view.ViewUtils
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.profile.ProfileActivity

internal class PhotoClickHandler(
    private val owner: PhotoDetailFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Holds the like state seen on the first like click and stays null until then; caching it
     * keeps the base count fixed across later toggles.
     */
    private var likedAtStart: Boolean? = null

    override fun onClick(view: View) {
        val f = owner
        when (kind) {
            0 -> {
                val wrapper = ContextThemeWrapper(f.requireActivity(), R.style.PopupMenuStyle)
                val popupMenu = PopupMenu(wrapper, view)

                popupMenu.menuInflater
                    .inflate(R.menu.photo_overflow_menu, popupMenu.menu)
                // Delete is visible only on the current user's own photo, and Report only on other
                // people's photos.
                val own = f.item.creator == AppConfig.userId
                popupMenu.menu.findItem(R.id.photoDelete).isVisible = own
                popupMenu.menu.findItem(R.id.photoReport).isVisible = !own

                popupMenu.setOnMenuItemClickListener { item -> f.onOverflowItemClick(item) }

                popupMenu.show()
            }
            1 -> {
                val viewModel = f.viewModel
                // Read before the like or unlike call, so this is the state before this click.
                val isLiked = viewModel._liked.flow.value
                val startLiked = likedAtStart ?: isLiked.also { likedAtStart = it }
                // Example: item.likes is 10 and the photo starts liked, so baseCount is 9;
                // unliking shows 9 and liking again shows 10. If it starts unliked, baseCount is
                // 10 and liking shows 11.
                val baseCount = f.item.likes - if (startLiked) 1 else 0
                if (isLiked) {
                    viewModel.unlikePhoto(f.item.creator, f.item.id)

                    val likeCount = baseCount
                    f.binding.likesCount.text =
                        ViewUtils.formatDynamicCount(likeCount)

                } else {
                    viewModel.likePhoto(f.item.creator, f.item.id)

                    val newCount = baseCount + 1
                    f.binding.likesCount.text =
                        ViewUtils.formatDynamicCount(newCount)
                }
            }
            else -> {
                val viewModel = f.viewModel
                val profile: Profile? = viewModel._profile.flow.value

                // Only a public profile opens the profile screen; a null value or any other type
                // does nothing.
                if (profile is Profile.Public) {
                    val profileId = profile.uid
                    val bundle = bundleOf(
                        "profile_id" to profileId,
                        "nickname" to profile.nickname
                    )

                    f.startActivity(Intent(f.requireContext(), ProfileActivity::class.java).putExtras(bundle))
                }
            }
        }
    }
}
