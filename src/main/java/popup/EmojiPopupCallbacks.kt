package popup

import android.view.ViewTreeObserver
import android.widget.PopupWindow
import app.emoji.KeyboardLayoutListener
import utils.EmojiPopupController

/**
 * The emoji popup's events for its controller: 0 shown, 1 a layout pass (before API 29), 2 the
 * keyboard opened, 3 the keyboard closed.
 */
class EmojiPopupCallback(private val controller: EmojiPopupController, private val kind: Int) :
    Runnable, ViewTreeObserver.OnGlobalLayoutListener {
    override fun run() {
        when (kind) {
            0 -> controller.toggleButton.isSelected = true
            1 -> KeyboardLayoutListener(controller.popup, 0).onGlobalLayout()
            2 -> if (controller.showWhenKeyboardOpens) {
                controller.showWhenKeyboardOpens = false
                controller.popup.show()
            }
            3 -> if (controller.popup.isShowing) controller.popup.dismiss()
        }
    }

    override fun onGlobalLayout() = run()
}

/** The popup closed: the toggle button is no longer selected. */
class EmojiPopupDismissListener(private val controller: EmojiPopupController) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        controller.toggleButton.isSelected = false
    }
}
