package app.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.DisplayMetrics
import android.util.TypedValue
import app.expressions.ExpressionResolver
import com.yandex.div.core.util.text.DivBackgroundSpan

/** Paints one piece of a text range's background: the fill, then the border, on a rectangle with given corner radii. */
class SpanBackgroundPainter(
    metrics: DisplayMetrics,
    background: DivBackgroundSpan.Background?,
    border: DivBackgroundSpan.Border?,
    private val canvas: Canvas,
    val resolver: ExpressionResolver,
) {
    /** The border's corner radius in pixels for all eight radii; null without a border. */
    val cornerRadii: FloatArray? = border?.let { b ->
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.cornerRadius.toFloat(), metrics)
        FloatArray(8) { radius }
    }
    private val fillPaint: Paint? = background?.let { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = it.color } }
    private val strokePaint: Paint? = border?.takeIf { it.strokeWidth > 0 }?.let {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.strokeWidth.toFloat(), metrics)
            color = it.strokeColor
        }
    }

    fun draw(radii: FloatArray?, left: Float, top: Float, right: Float, bottom: Float) {
        val path = Path().apply { addRoundRect(RectF(left, top, right, bottom), radii ?: FloatArray(8), Path.Direction.CW) }
        fillPaint?.let { canvas.drawPath(path, it) }
        strokePaint?.let { canvas.drawPath(path, it) }
    }
}
