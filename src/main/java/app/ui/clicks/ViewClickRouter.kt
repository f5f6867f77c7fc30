/*
 * Routes a click to one of five actions picked by kind, casting target and payload to the types
 * that action needs: pass an emoji to the adapter's callback, scroll a list to the dialog's last
 * item, run a popup's action then dismiss it, show a hint popup anchored in the photo screen, or,
 * for any other kind, detach a view and reload the home screen. Only the caller ties kind to
 * matching target and payload types, and a mismatch fails with ClassCastException on click.
 */
package app.ui.clicks

import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatPopup
import app.chat2.ChatPopupBuilder
import app.emoji.EmojiGridAdapter
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.Emoji
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import com.ixvevel.android.ui.screens.home.HomeFragment
import feed.detail.PhotoDetailFragment

// One listener for several screens; kind selects which action runs.
class ViewClickRouter(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val adapter = target as EmojiGridAdapter
                // When no onEmojiSelected handler is set, the click is ignored.
                adapter.onEmojiSelected?.invoke(payload as Emoji)
            }
            2 -> {
                val fragment = payload as DialogFragment
                // This is the last item's index, and it is -1 when the list is empty.
                val lastPosition = fragment.viewModel.items.size - 1
                (target as RecyclerView).scrollToPosition(lastPosition)
            }
            0 -> {
                val popup = target as ActionPopup
                (payload as View.OnClickListener).onClick(view)
                // The payload's action runs first, and the popup closes only afterwards.
                popup.dismiss(1)
            }
            3 -> {
                val fragment = target as PhotoDetailFragment
                val activity = fragment.requireActivity()
                ChatPopup(ChatPopupBuilder(activity).apply {
                    anchor = fragment.binding.anchorView
                    offset = 50
                    icon = ViewUtils.getDrawableCompat(R.drawable.new_3052)
                    dismissOnTouch = true
                    content = payload as SpannedString
                    gravity = -1
                    padding = ViewUtils.dpToPx(10)
                    maxWidth = ViewUtils.dpToPx(300)
                    displayDuration = 15000L
                    autoHide = true
                }).show()
            }
            else -> {
                // Detach the view from its current parent before the fragment reloads.
                val child = target as View
                // A view with no parent is left as is and goes straight to the reload.
                if (child.parent != null) {
                    (child.parent as ViewGroup).removeView(child)
                }
                (payload as HomeFragment).resetAndReload()
            }
        }
    }
}
