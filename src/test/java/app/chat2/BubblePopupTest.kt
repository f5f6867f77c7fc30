/*
 * Checks TutorialRunner's hint bubble over a target view. Showing the hint adds a second child to
 * the activity's content root, and closing it removes that child and calls the listener with the
 * target view. A cancelable hint closes on a touch outside it. A hint that is not cancelable stays
 * open until the last view in its bubble is clicked.
 */
package app.chat2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BubblePopupTest {
    /**
     * Returns the content root and the anchor; once shown, the hint layer is child 1 of the root,
     * after the anchor.
     */
    private fun showHint(cancelable: Boolean, closed: MutableList<View>): Pair<ViewGroup, View> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        TutorialRunner(TutorialBuilder(activity).also {
            it.targetView = anchor
            it.text = "hint"
            it.cancelable = cancelable
            it.listener = { view -> closed.add(view) }
        }).show()
        return activity.findViewById<ViewGroup>(android.R.id.content) to anchor
    }

    private fun touchOutside(layer: View): Boolean {
        val now = SystemClock.uptimeMillis()
        // Sends a single ACTION_DOWN at 5000,5000, away from the anchor, with no matching UP.
        return layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 5000f, 0))
    }

    @Test
    fun aTouchOutsideClosesACancelableHintAndRunsItsListener() {
        val closed = mutableListOf<View>()
        val (root, anchor) = showHint(cancelable = true, closed)
        // The root holds the anchor plus the hint layer.
        assertEquals(2, root.childCount)

        touchOutside(root.getChildAt(1))

        assertEquals(1, root.childCount)
        // The listener runs once and receives the anchor itself.
        assertSame(anchor, closed.single())
    }

    @Test
    fun aHintThatCantBeCancelledStaysOnOutsideTouchesAndClosesByItsButton() {
        val closed = mutableListOf<View>()
        val (root, _) = showHint(cancelable = false, closed)
        val layer = root.getChildAt(1) as ViewGroup

        touchOutside(layer)
        // A touch outside a hint that is not cancelable leaves the layer in place.
        assertEquals(2, root.childCount)

        val bubble = layer.getChildAt(0) as ViewGroup
        // The bubble's last child is the view that closes the hint.
        bubble.getChildAt(bubble.childCount - 1).performClick()
        assertEquals(1, root.childCount)
        assertEquals(1, closed.size)
    }
}
