/*
 * Runs on every layout pass to detect the soft keyboard and size the emoji popup to match it. Mode
 * 0 measures how much of the screen the visible window frame leaves uncovered, and any other mode
 * reads the IME and system-bar insets. In both modes a height above 100 pixels counts as open: the
 * popup is sized, openListener fires on the first open, and a pending show is carried out. Any
 * smaller height counts as closed and fires closeListener. Nothing happens while the fragment is
 * not resumed.
 */
package app.emoji

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.view.ViewUtils.Companion.getStatusBarHeight

class KeyboardLayoutListener(@JvmField
                             val popup: EmojiPickerPopup, @JvmField
                             val mode: Int) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    when (mode) {
      0 -> {

        popup.let {
          if (!it.fragment.isResumed) return
          val visibleArea = Rect()
          it.anchorView.getWindowVisibleDisplayFrame(visibleArea)
          val displayMetrics = it.context.resources.displayMetrics
          val height = displayMetrics.heightPixels
          // Example: a screen height of 2000 and a visible frame from 200 to 1400 give 2000 - 1200
          // = 800.
          var heightDifference = height - (visibleArea.bottom - visibleArea.top)
          val statusBarHeight = getStatusBarHeight(it.fragment)
          // The status bar height is taken off only when it is positive and the device is in
          // landscape, below API 28, or lacks root insets; for example, 800 - 60 = 740.
          if (statusBarHeight > 0 && (it.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || Build.VERSION.SDK_INT < 28 || it.anchorView.rootWindowInsets == null)) {
            heightDifference -= statusBarHeight
          }
          if (heightDifference > 100) {
            it.width = -1
            it.height = heightDifference
            // isFocusedOnce limits openListener to the first open after a close, while
            // closeListener runs on every layout pass that stays below the threshold.
            if (!it.isFocusedOnce) {
              it.openListener?.run()
            }
            it.isFocusedOnce = true
            if (it.showPending) {
              it.show()
              it.showPending = false
            }
          }
          else {
            it.isFocusedOnce = false
            it.closeListener?.run()
          }
        }
      }
      else -> {
        if (popup.fragment.isResumed) {
          val insets = ViewCompat.getRootWindowInsets(popup.fragment.requireActivity().window.decorView)
          // Throws if the decor view has no root insets attached yet.
          val visibleFrame = insets!!
          val systemBarInsetTop = visibleFrame.getInsets(WindowInsetsCompat.Type.systemBars()).top
          val keyboardHeight = visibleFrame.getInsets(WindowInsetsCompat.Type.ime()).bottom

          if (keyboardHeight > 100) { // minimum keyboard height

            popup.setWidth(-1) // match parent width
            // Example: an IME bottom inset of 900 and a system-bar top inset of 80 give a popup
            // height of 820.
            popup.setHeight(keyboardHeight - systemBarInsetTop) // Set Keyboard Height

            if (popup.isFocusedOnce.not()) {
              popup.openListener?.run()
            }
            popup.isFocusedOnce = true

            if (popup.showPending) {
              popup.show()
              popup.showPending = false
            }
          }
          else {
            popup.isFocusedOnce = false
            popup.closeListener?.run()
          }
        }
      }
    }
  }
}
