/*
 * Turns a press into one immediate click followed by delayed repeats. ACTION_DOWN clicks once and
 * posts repeatRunnable with the pressed view as its token. Release, cancel or outside then removes
 * everything posted with that view as token.
 */
package app.emoji

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import app.clicks.ClickCallback
import app.tasks.DispatchRunnable

class RepeatClickTouchListener(@JvmField val clickListener: ClickCallback) : View.OnTouchListener {
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val repeatRunnable: DispatchRunnable = DispatchRunnable(1, this, clickListener)

    @JvmField
    var pressedView: View? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedView = view
                // Clears a run still pending from an earlier press, so two runs are never queued
                // together.
                handler.removeCallbacks(repeatRunnable)
                // first repeat fires 500 ms after the press
                handler.postAtTime(repeatRunnable, pressedView, (SystemClock.uptimeMillis() + 500))
                clickListener.onClick(view)
                // Returning true claims the gesture, so the later up or cancel events reach this
                // listener; other actions return false.
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                handler.removeCallbacksAndMessages(view)
                pressedView = null
                return true
            }
        }
        return false
    }
}
