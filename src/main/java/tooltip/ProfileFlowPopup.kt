/*
 * Builds one TextView bubble from a ProfileFlow's settings at construction and wraps it in a
 * focusable PopupWindow that show places. Text, icon, colours and width are fixed at construction,
 * while show reads the anchor and alignment each time it is called.
 */
package tooltip

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A hint bubble over its anchor (at its top or bottom edge), built from a ProfileFlow; a tap closes it. */
class ProfileFlowPopup(private val flow: ProfileFlow) {
    val window: PopupWindow

    init {
        // Half the arrow size is added to the shadow offset. For example, offset 4 and arrow 10
        // give 9 px on every side and between icon and text.
        val padding = flow.shadowLeftRightOffset + flow.arrowSize / 2
        val text = TextView(flow.activity).apply {
            text = flow.title
            setTextColor(flow.textColor)
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
            setCompoundDrawablesWithIntrinsicBounds(flow.icon, null, null, null)
            background = GradientDrawable().apply {
                setColor(flow.backgroundColor)
                cornerRadius = flow.arrowSize / 2f
            }
        }
        window = PopupWindow(text, if (flow.width > 0) flow.width else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)
        text.setOnClickListener {
            flow.actionHandler()
            window.dismiss()
        }
    }

    fun show() {
        val anchor = flow.anchorView ?: return
        // The bubble goes at the bottom only when bottom alignment is set without top; both or
        // neither give top.
        val gravity = if (flow.rootLayoutAlignParentBottom && !flow.rootLayoutAlignParentTop) Gravity.BOTTOM else Gravity.TOP
        // Posting defers showing until the anchor's queue runs, and an anchor detached by then
        // shows nothing.
        anchor.post {
            if (anchor.isAttachedToWindow) {
                window.showAtLocation(anchor, gravity or Gravity.CENTER_HORIZONTAL, 0, flow.arrowSize)
            }
        }
    }
}
