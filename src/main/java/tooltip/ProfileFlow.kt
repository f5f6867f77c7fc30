package tooltip

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/** What a one-time hint shows and where: the settings a ProfileFlowPopup is built from. */
class ProfileFlow(val activity: Activity) {
    var anchorView: View? = null
    var arrowSize = 0
        private set
    var backgroundColor = 0
    var textColor = 0
    var shadowLeftRightOffset = 0
    var title: CharSequence = ""
    var width = 0
    var icon: Drawable? = null
    var rootLayoutAlignParentTop = false
    var rootLayoutAlignParentBottom = false
    /** Runs when the hint is tapped (the hint then closes). */
    var actionHandler: () -> Unit = {}

    @JvmName("arrowSize") fun setArrowSize(size: Int) { arrowSize = size }
}
