package utils

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.emoji.EmojiPickerPopup

/** Opens and closes the chat fragment's emoji popup over the keyboard from its toggle button. */
class EmojiPopupController {
    lateinit var fragment: Fragment
    lateinit var inputView: View
    lateinit var toggleButton: View
    lateinit var popup: EmojiPickerPopup
    /** The popup waits for the keyboard to open before it shows. */
    var showWhenKeyboardOpens = false

    fun toggle() {
        if (popup.isShowing) {
            popup.dismiss()
            return
        }
        inputView.requestFocus()
        val keyboard = inputView.context.getSystemService(InputMethodManager::class.java)
        keyboard?.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
        showWhenKeyboardOpens = true
    }
}
