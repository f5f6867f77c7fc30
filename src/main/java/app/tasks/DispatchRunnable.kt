package app.tasks

import android.os.SystemClock
import app.clicks.ClickCallback
import app.emoji.RepeatClickTouchListener

/**
 * Kind 1: the repeat of a held button (RepeatClickTouchListener). While a view is pressed it clicks it
 * again and posts itself 50 ms later, under the view as token so that releasing the view cancels it.
 */
class DispatchRunnable(
    private val kind: Int,
    private val touchListener: RepeatClickTouchListener,
    private val clickListener: ClickCallback
) : Runnable {
    override fun run() {
        val view = touchListener.pressedView ?: return
        touchListener.handler.postAtTime(this, view, SystemClock.uptimeMillis() + 50)
        clickListener.onClick(view)
    }
}
