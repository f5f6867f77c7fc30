/*
 * Handles clicks on the photo detail screen. Mode 0 toggles the like based on the view model's
 * current like state, and any other mode opens a themed popup menu anchored to the clicked view.
 */
package app.photo.detail

import android.view.View
import android.widget.PopupMenu
import app.view.ViewUtils
import androidx.appcompat.view.ContextThemeWrapper as ThemedContextWrapper

class PhotoClickHandler(private val fragment: PhotoDetailFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Nothing happens until the like state is known, so a click before it loads is
                // ignored.
                val currentState = fragment.viewModel.likeState.value ?: return
                if (!currentState) {
                    // Show the new like count right away.
                    fragment.binding.likeButton.text = ViewUtils.formatDynamicCount(fragment.photo.likes + 1)
                    fragment.viewModel.setLike(fragment.photo.creator, fragment.photo.id)
                } else {
                    // A count of 0 leaves the text unchanged, so it never shows -1; with 5 likes,
                    // removing the like shows 4.
                    if (fragment.photo.likes > 0) {
                        fragment.binding.likeButton.text = ViewUtils.formatDynamicCount(fragment.photo.likes - 1)
                    }
                    fragment.viewModel.removeLike(fragment.photo.creator, fragment.photo.id)
                }
            }

            else -> {
                val wrapper = ThemedContextWrapper(fragment.requireActivity(), 2132083516)
                val popupMenu = PopupMenu(wrapper, view)
                popupMenu.inflate(2131689475)
                // Menu item choices go to PhotoMenuClickListener for the same fragment.
                popupMenu.setOnMenuItemClickListener(PhotoMenuClickListener(fragment))
                popupMenu.show()
            }
        }
    }
}
