/*
 * Paints background and border boxes behind each DivBackgroundSpan in spans onto a canvas, using a
 * text Layout for positions. Callers fill spans and then call drawSpans. Each span is resolved to
 * start and end offsets, lines and x positions, and a new SpanBackgroundPainter draws its boxes. A
 * span on one line gets one box. A span over several lines gets a box for its first line, one for
 * each middle line and one for its last line, with rounded corners only at the outer ends.
 */
package app.spans

import android.graphics.Canvas
import android.text.Layout
import android.text.Spanned
import android.view.View
import app.expressions.ExpressionResolver
import com.yandex.div.core.util.text.DivBackgroundSpan
import kotlin.math.max
import kotlin.math.min

class SpanDrawer(private val view: View, private val resolver: ExpressionResolver) {

    /**
     * Both helpers are created on first use and reused across calls; the kind each carries picks
     * the branch in drawSpans.
     */
    private val singleLineHelper = lazy { LineMetrics(view, resolver, 1) }
    private val multiLineHelper = lazy { LineMetrics(view, resolver, 0) }

    val spans = ArrayList<DivBackgroundSpan>()

    fun drawSpans(canvas: Canvas, text: Spanned, layout: Layout) {

        for (span in spans) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val startLine = layout.getLineForOffset(start)
            val endLine = layout.getLineForOffset(end)
            val background = span.background
            val border = span.border
            // getPrimaryHorizontal measures each offset on its own line, so for a span over
            // several lines startX and endX come from different lines.
            val startX = layout.getPrimaryHorizontal(start).toInt()
            val endX = layout.getPrimaryHorizontal(end).toInt()
            // A span whose ends share a line takes the kind 1 helper; any other span takes kind 0.
            val lineHelper = if (startLine == endLine) singleLineHelper.value else multiLineHelper.value

            val startLineMetrics = lineHelper

            when (startLineMetrics.kind) {
                1 -> {
                    val startLineTop = LineMetrics.getLineTop(layout, startLine)
                    val startLineBottom = LineMetrics.getLineBottom(layout, startLine)
                    // min and max keep left below right when the end lies left of the start, as in
                    // right-to-left text.
                    val left = min(startX, endX)
                    val right = max(startX, endX)
                    val drawer = SpanBackgroundPainter(startLineMetrics.view.resources.displayMetrics, background, border, canvas, startLineMetrics.resolver)
                    // On a single line the painter's own cornerRadii is passed through unchanged,
                    // so all four corners can be rounded.
                    drawer.draw(drawer.cornerRadii, left.toFloat(), startLineTop.toFloat(), right.toFloat(), startLineBottom.toFloat())
                }
                0 -> {
                    val startLineTop = LineMetrics.getLineTop(layout, startLine)
                    val startLineBottom = LineMetrics.getLineBottom(layout, startLine)
                    val endLineTop = LineMetrics.getLineTop(layout, endLine)
                    val endLineBottom = LineMetrics.getLineBottom(layout, endLine)

                    val drawer = SpanBackgroundPainter(startLineMetrics.view.resources.displayMetrics, background, border, canvas, startLineMetrics.resolver)
                    // The first line's paragraph direction decides which line edges close both the
                    // first and the last box.
                    val startParagraphDirection = layout.getParagraphDirection(startLine)
                    // When cornerRadii is null, every radii array below stays all zero.
                    val cornerRadii = drawer.cornerRadii

                    run {
                        // The first box runs from the span start to the line's trailing edge: the
                        // right edge in left-to-right text, the left edge otherwise.
                        val startBorderX = if (startParagraphDirection == Layout.DIR_LEFT_TO_RIGHT) layout.getLineRight(startLine).toInt() else layout.getLineLeft(startLine).toInt()
                        val startLeft = startX
                        val startTop = startLineTop
                        val startRight = startBorderX
                        val startBottom = startLineBottom

                        // first line keeps only its left-side corners
                        val radii = FloatArray(8)
                        cornerRadii?.let { h ->

                            radii[0] = h[0].toFloat()
                            radii[1] = h[1].toFloat()

                            radii[2] = 0f
                            radii[3] = 0f

                            radii[4] = 0f
                            radii[5] = 0f

                            radii[6] = h[6].toFloat()
                            radii[7] = h[7].toFloat()
                        }

                        val leftF = startLeft.toFloat()
                        val topF = startTop.toFloat()
                        val rightF = startRight.toFloat()
                        val bottomF = startBottom.toFloat()

                        drawer.draw(radii, leftF, topF, rightF, bottomF)
                    }

                    // Middle lines span the whole line from its left to its right edge with
                    // all-zero radii, so their corners are square; when endLine is startLine + 1
                    // this loop draws nothing.
                    for (line in startLine + 1 until endLine) {
                        val top = LineMetrics.getLineTop(layout, line)
                        val bottom = LineMetrics.getLineBottom(layout, line)
                        val left = layout.getLineLeft(line).toInt()
                        val right = layout.getLineRight(line).toInt()

                        val radii = FloatArray(8)

                        val leftF = left.toFloat()
                        val topF = top.toFloat()
                        val rightF = right.toFloat()
                        val bottomF = bottom.toFloat()

                        drawer.draw(radii, leftF, topF, rightF, bottomF)
                    }

                    val endBorderX = if (startParagraphDirection == Layout.DIR_LEFT_TO_RIGHT) layout.getLineLeft(endLine).toInt() else layout.getLineRight(endLine).toInt()
                    run {
                        val startLeft = endBorderX
                        val startTop = endLineTop
                        val startRight = endX
                        val startBottom = endLineBottom

                        // last line keeps only its right-side corners
                        val radii = FloatArray(8)
                        cornerRadii?.let { h ->

                            radii[0] = 0f
                            radii[1] = 0f

                            radii[2] = h[2].toFloat()
                            radii[3] = h[3].toFloat()

                            radii[4] = h[4].toFloat()
                            radii[5] = h[5].toFloat()

                            radii[6] = 0f
                            radii[7] = 0f
                        }

                        val leftF = startLeft.toFloat()
                        val topF = startTop.toFloat()
                        val rightF = startRight.toFloat()
                        val bottomF = startBottom.toFloat()

                        drawer.draw(radii, leftF, topF, rightF, bottomF)
                    }
                }
            }
        }
    }
}
