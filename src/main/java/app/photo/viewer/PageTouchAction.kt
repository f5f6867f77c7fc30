package app.photo.viewer

import android.view.KeyEvent
import android.view.View
import app.clicks.ClickCallback
import app.emoji.EmojiPickerPopup

/**
 * Kind 12: the emoji popup's backspace key. Each click sends one delete key press to the view that
 * has the focus under the popup's anchor (the chat's message field), so it removes one character.
 */
class PageTouchAction(private val target: Any, private val kind: Int) : ClickCallback {
    override fun onClick(view: View) {
        val input = (target as EmojiPickerPopup).anchorView.findFocus() ?: return
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }
}
