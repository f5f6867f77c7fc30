package app.chat2

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/** What a one-off tutorial hint (a BubblePopup) shows: its text and colours, the view it points at, and what runs when it closes. */
class TutorialBuilder(val activity: Activity) {
    var targetView: View? = null
    var duration: Long = 0L
    var backgroundColor: Int = 0
    var textColor: Int = 0
    var padding: Int = 0
    var text: CharSequence = ""
    var maxWidth: Int = 0
    var cancelable: Boolean = true
    var listener: ((View) -> Unit)? = null
    /** Distance in pixels between the hint and its target. */
    var margin: Int = 0
    /** Gravity of the hint against its target; -1 keeps it below the target. */
    var gravity: Int = -1
    /** Runs with the target view when the hint closes (the feed's likes hint passes a handler object). */
    var onClick: ((Any?) -> Any?)? = null
    var anchor: View?
        get() = targetView
        set(value) { targetView = value }
    var width: Int
        get() = maxWidth
        set(value) { maxWidth = value }
    var isCancelable: Boolean
        @JvmName("isCancelableAlias") get() = cancelable
        @JvmName("setCancelableAlias") set(value) { cancelable = value }

    var icon: Drawable? = null
    /** Closes the hint by itself after [duration] milliseconds. */
    var autoHide: Boolean = false
    var offset: Int
        get() = margin
        set(value) { margin = value }
    var dismissOnTouch: Boolean
        get() = cancelable
        set(value) { cancelable = value }
    var content: CharSequence
        get() = text
        set(value) { text = value }
    var displayDuration: Long
        get() = duration
        set(value) { duration = value }

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
    }
}

/** The feed's photo page names the tutorial hint builder TooltipBuilder. */
typealias TooltipBuilder = TutorialBuilder

/** The photo caption names the hint builder ChatPopupBuilder. */
typealias ChatPopupBuilder = TutorialBuilder
