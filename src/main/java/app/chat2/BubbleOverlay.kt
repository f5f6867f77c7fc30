package app.chat2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Region
import android.view.MotionEvent
import android.widget.FrameLayout
import app.util.snapshot

/**
 * Full-screen black layer holding the bubble. When cancelable, a press outside the bubble
 * dismisses it.
 */
internal class BubbleOverlay(context: Context, val popup: BubblePopup) : FrameLayout(context) {
    private val bubbleView by lazy {
        BubbleView(context, popup)
    }

    var cancelable: Boolean = true

    /** The popup the bubble belongs to, which an outside touch closes. */
    private val bubble: BubblePopup get() = popup

    init {
        // -1 is MATCH_PARENT, so the overlay fills its parent in both directions.
        layoutParams = LayoutParams(-1, -1)
        setBackgroundColor(Color.BLACK)
    }

    /** Puts the bubble on the layer and hands it to the popup, which positions it. */
    fun attachBubble(): BubbleView = bubbleView.also { addView(it) }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val radius = popup.blurRadius
        val view = popup.blurSource

        // Draws a snapshot of the source view at its window position on top of the overlay
        if (radius > 0 && popup.blurEnabled)
            // A null blurSource or a failed snapshot throws here and is swallowed, so the overlay
            // still draws without it.
            try {
                val postion = IntArray(2)
                view!!.getLocationInWindow(postion)

                val bitmap = Bitmap.createBitmap(view.snapshot())
                canvas.drawBitmap(bitmap, postion[0].toFloat(), postion[1].toFloat(), null)
            } catch (_: Exception) {
            }
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cancelable && event.actionMasked == MotionEvent.ACTION_DOWN) {
            with(bubbleView) {
                val bubbleBounds = Region(translationX.toInt(), translationY.toInt(), (translationX + width).toInt(), (translationY + height).toInt())

                // Touches inside the bubble are not consumed; touches outside dismiss it
                if (bubbleBounds.contains(event.x.toInt(), event.y.toInt()))
                    return false

                bubble.dismiss()
            }
            // Consuming the down keeps the press from reaching views underneath.
            return true
        }
        return super.onTouchEvent(event)
    }
}
