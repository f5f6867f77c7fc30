/*
 * Draws a chat bubble from one BubbleDrawableParams. The paints and outline path are read from the
 * params once, at construction, so later changes to the params or to the drawable's bounds do not
 * reshape or recolour it.
 */
package j4

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A message bubble: a rounded body with a tail at the bottom corner of its arrow side, filled and outlined. */
class BubbleDrawable(private val params: BubbleDrawableParams) : Drawable() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = params.fillColor
        // The shadow blurs by half the tail's curve radius, with no offset. A shadow colour of 0
        // adds no shadow.
        if (params.shadowColor != 0) setShadowLayer(params.edgeRadius / 2f, 0f, 0f, params.shadowColor)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = params.strokeWidth
        // A stroke colour of 0 falls back to the border colour.
        color = if (params.strokeColor != 0) params.strokeColor else params.borderColor
    }
    private val path = Path().apply {
        val r = params.rect
        val tail = params.basePadding.toFloat()
        val radius = params.messageCorners / 2f
        val left = params.arrowLocation == BubbleArrowLocation.LEFT
        // Only the arrow side of the body is narrowed, by the tail width. A LEFT bubble spanning
        // 0..100 with basePadding 12 has its body at 12..100, which leaves 0..12 for the tail.
        val body = RectF(if (left) r.left + tail else r.left, r.top, if (left) r.right else r.right - tail, r.bottom)
        addRoundRect(body, radius, radius, Path.Direction.CW)
        val edge = if (left) body.left else body.right
        val tip = if (left) r.left else r.right
        val tailPath = Path().apply {
            // The tail starts on the body's edge, two curve radii above the bottom. It curves down
            // to the outer corner, runs back along the bottom to one corner radius inside the
            // body, and then closes.
            moveTo(edge, r.bottom - params.edgeRadius * 2f)
            quadTo(edge, r.bottom, tip, r.bottom)
            lineTo(if (left) edge + radius else edge - radius, r.bottom)
            close()
        }
        // The union merges the tail into the body, so the outline is one contour with no seam
        // between them.
        op(tailPath, Path.Op.UNION)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, fillPaint)
        if (params.strokeWidth > 0f) canvas.drawPath(path, strokePaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
