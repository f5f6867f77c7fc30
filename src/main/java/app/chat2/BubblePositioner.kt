/*
 * Places the bubble once layout has given the bubble and anchor their sizes. It puts the bubble
 * below an anchor in the upper half of the screen and above it otherwise, centres it on the
 * anchor, and clamps it inside the parent. It writes the result into the popup's arrow side, arrow
 * offset and the bubble container's translation. It then unregisters itself, so each registration
 * positions the bubble only once.
 */
package app.chat2

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * The listener is taken from listenerRef when it is removed, so listenerRef.element must hold this
 * instance by the time a layout pass fires.
 */
internal class BubblePositioner(
    val popup: BubblePopup,
    val parent: ViewGroup,
    val anchor: View,
    val listenerRef: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val bubble = popup.bubbleContainer!!

        val anchorY = IntArray(2).apply {
            anchor.getLocationOnScreen(this)
        }[1]
        // Compares the top of the anchor on screen with half the full display height, not the
        // parent height.
        val isAnchorTopHalf = anchorY < Resources.getSystem().displayMetrics.heightPixels / 2

        popup.arrowSide = if (isAnchorTopHalf) BubbleSide.BOTTOM else BubbleSide.TOP

        val point = run {
            val bubbleLocation = IntArray(2)
            val anchorLocation = IntArray(2)
            bubble.getLocationOnScreen(bubbleLocation)
            anchor.getLocationOnScreen(anchorLocation)

            // Example: an anchor at x 100, 40 wide, gives anchorX 120; a bubble 300 wide gives
            // pointOffsetX -30, which takes the left-edge branch.
            val anchorX = anchor.width / 2 + anchorLocation.first()
            val pointOffsetX = anchorX - bubble.width / 2
            val widthOffset = bubble.width + pointOffsetX

            // Below the anchor when it sits in the upper half of the screen, above it otherwise
            val pointY = if (isAnchorTopHalf) {
                anchor.height + anchorLocation.last() + popup.gap
            } else {
                anchorLocation.last() - bubble.height - popup.gap
            }

            // Keeps the bubble inside the parent, shifting the arrow to stay over the anchor
            val pointX = if (widthOffset >= parent.width) {
                val bubbleX = parent.width - bubble.width - popup.edgeMargin
                // arrowX is measured from the bubble's left edge, so the arrow stays over the
                // anchor after the shift.
                popup.arrowX = anchorX - bubbleX

                bubbleX.toFloat()
            } else if (pointOffsetX <= 0) {
                popup.arrowX = anchorX - popup.edgeMargin

                popup.edgeMargin.toFloat()
            } else {
                pointOffsetX.toFloat()
            }

            floatArrayOf(pointX, pointY.toFloat())
        }

        val newX = popup.targetView!!.x to popup.targetView!!.width.toFloat()

        if (point.first() in newX.first..newX.second) {
            val newY = popup.targetView!!.y to popup.targetView!!.height.toFloat()

            if (point.last() in newY.first..newY.second) {
                popup.bubbleContainer!!.translationX = point.first()
                popup.bubbleContainer!!.translationY = point.last()

                anchor.viewTreeObserver.removeOnGlobalLayoutListener(listenerRef.element)
                return
            }
        }

        popup.bubbleContainer!!.translationX = point.first()
        popup.bubbleContainer!!.translationY = point.last()

        // Without this removal, every later layout pass would place the bubble again.
        anchor.viewTreeObserver.removeOnGlobalLayoutListener(listenerRef.element)
    }
}
