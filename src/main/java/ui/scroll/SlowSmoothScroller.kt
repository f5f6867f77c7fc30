/*
 * Smooth-scrolls at a fixed 50 ms per inch and snaps the target view to the start edge.
 */
package ui.scroll

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowSmoothScroller(
    context: Context
) : LinearSmoothScroller(context) {
    val millisPerInch = 50f

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val densityDpi = displayMetrics.densityDpi.toFloat()
        // At densityDpi 440 this is 50 / 440, about 0.114 ms per pixel, so an inch takes 50 ms on
        // any density.
        return millisPerInch / densityDpi
    }

    // Align the target view with the start on both axes
    override fun getVerticalSnapPreference() = SNAP_TO_START

    override fun getHorizontalSnapPreference() = SNAP_TO_START
}
