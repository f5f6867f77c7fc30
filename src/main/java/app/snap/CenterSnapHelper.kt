/*
 * Chooses where to snap and how far to scroll so that a child's center lands on the container's
 * center. b measures how far the target view's center sits from the container center along one
 * axis, reusing one L_2 per axis while the layout manager stays the same. f picks the snap
 * position after a fling, taking the layout manager's current position if it has one, or else
 * stepping from the first visible item by fling direction and layout direction.
 */
package app.snap

import android.view.View

import androidx.recyclerview.widget.L_2
import androidx.recyclerview.widget.M_2
import androidx.recyclerview.widget.N
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.c0

class CenterSnapHelper : N() {

    companion object {
        @JvmStatic
        fun distanceToCenter(
            layoutManager: c0,
            view: View,
            orientationHelper: M_2,
        ): Int {
            val viewCenter =
                if (layoutManager.s()) (view.x + (view.width / 2)).toInt() else (view.y + (view.height / 2)).toInt()
            val containerCenter =
                if (layoutManager.b?.i == true) {
                    val containerStart = orientationHelper.k()
                    orientationHelper.l() / 2 + containerStart
                } else {
                    orientationHelper.f() / 2
                }

            // Example: a view at x 100 with width 50 has center 125; with f() equal to 200 the
            // container center is 100, so the result is 25.
            return viewCenter - containerCenter
        }
    }

    @JvmField
    var verticalHelper: L_2? = null

    @JvmField
    var horizontalHelper: L_2? = null

    override fun b(layoutManager: c0, targetView: View): IntArray {
        val ret = intArrayOf(0, 0)
        if (layoutManager.s()) {
            // A cached helper is rebuilt only when it was made for a different layout manager.
            if (horizontalHelper?.b != layoutManager) {
                horizontalHelper = L_2(layoutManager, 0)
            }
            ret[0] = distanceToCenter(layoutManager, targetView, horizontalHelper!!)
            return ret
        } else if (layoutManager.t()) {
            if (verticalHelper?.b != layoutManager) {
                verticalHelper = L_2(layoutManager, 1)
            }
            ret[1] = distanceToCenter(layoutManager, targetView, verticalHelper!!)
            return ret
        }
        // When neither axis branch applies, both offsets stay 0.
        return ret
    }

    override fun f(
        layoutManager: c0,
        velocityX: Int,
        velocityY: Int,
    ): Int {
        val postLayoutPosition = (layoutManager as SnapLayoutManager).currentPosition()
        if (postLayoutPosition != RecyclerView.NO_POSITION) {
            return postLayoutPosition
        }

        val anchorPosition = layoutManager.firstVisiblePosition()
        val lastPosition = layoutManager.lastVisiblePosition()

        // One visible item, or none, ends the search: the result is that item's position, or 0
        // when nothing is laid out.
        if (anchorPosition == lastPosition) {
            return if (anchorPosition != RecyclerView.NO_POSITION) {
                anchorPosition
            } else {
                0
            }
        }

        val direction = if (layoutManager.orientation() != 0) velocityY else velocityX
        val forwardDirection = direction >= 0
        val reverseLayout = layoutManager.S() == 1

        // Example: anchor 3 in a normal layout with negative velocity returns 2, and with reverse
        // layout the same fling returns 3.
        return if (forwardDirection && !reverseLayout || !forwardDirection && reverseLayout) {
            // direction forward
            anchorPosition
        } else {
            // direction backward
            anchorPosition - 1
        }
    }
}
