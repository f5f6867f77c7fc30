package app.chat2

import android.app.Activity
import android.view.View

/** What a one-off tutorial hint shows: its text and colours, the view it points at, and what runs when it closes. */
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

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
    }
}
