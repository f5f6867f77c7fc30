package emoji

import actions.ViewClickAction
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ads.yandex.LifecycleObserverAdapter
import app.emoji.EmojiPickerPopup
import popup.EmojiPopupCallback
import popup.EmojiPopupDismissListener
import utils.EmojiPopupController

/**
 * The chat screen's emoji keyboard: app.emoji.EmojiPickerPopup over the soft keyboard, opened and
 * closed by [button], as the fragment version of the chat sets it up. A picked emoji goes into
 * [input] at the cursor. The popup measures the keyboard through a fragment, so a view-less one is
 * added to the activity.
 */
class EmojiKeyboard(activity: AppCompatActivity, root: View, input: EditText, button: View) {
    init {
        val controller = EmojiPopupController()
        val manager = activity.supportFragmentManager
        val host = manager.findFragmentByTag(TAG)
            ?: Fragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        val popup = EmojiPickerPopup(root as ConstraintLayout, host)
        controller.fragment = host
        controller.inputView = input
        controller.toggleButton = button
        controller.popup = popup
        input.isFocusableInTouchMode = true
        activity.lifecycle.addObserver(LifecycleObserverAdapter(popup, 3))
        popup.setOnDismissListener(EmojiPopupDismissListener(controller))
        popup.showListener = EmojiPopupCallback(controller, 0)
        popup.openListener = EmojiPopupCallback(controller, 2)
        popup.closeListener = EmojiPopupCallback(controller, 3)
        popup.onEmojiSelected = { emoji ->
            val text = input.text
            if (emoji?.text != null && text != null) {
                text.replace(input.selectionStart.coerceAtLeast(0), input.selectionEnd.coerceAtLeast(0), emoji.text)
            }
        }
        button.setOnClickListener(ViewClickAction(controller, 11))
    }

    companion object {
        const val TAG = "emoji_keyboard"
    }
}
