package app.photo.viewer

import android.view.View
import app.chat2.BubbleView

/** One click listener for several views; kind selects the action (10: the bubble's close button closes it). */
class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            10 -> (target as BubbleView).close()
        }
    }
}
