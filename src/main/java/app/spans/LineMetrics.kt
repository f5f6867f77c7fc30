/*
 * Computes the vertical bounds of a Layout line that a span background should cover, trimming
 * padding and extra line spacing from the line box. SpanDrawer calls the companion functions
 * directly, while an instance only carries the view, resolver and kind that SpanDrawer reads.
 */
package app.spans

import android.text.Layout
import android.view.View
import app.expressions.ExpressionResolver

// kind 1 draws a span within one line, kind 0 a span across several lines
internal class LineMetrics(val view: View, val resolver: ExpressionResolver, val kind: Int) {

    companion object {

        fun getLineTop(layout: Layout, line: Int): Int {
            var top = layout.getLineTop(line)
            if (line == 0) {
                top -= layout.topPadding
            }
            return top
        }

        fun getLineBottom(layout: Layout, line: Int): Int {
            var bottom = layout.getLineBottom(line)
            val lineIsLast = line == layout.lineCount - 1
            var spacingAdd = layout.spacingAdd
            val spacingMultiplier = layout.spacingMultiplier
            // Spacing is stripped from every line but the last. With spacingAdd 4, multiplier 1.5,
            // a 30px line and bottom 60, the extra is 30 - 26 / 1.5 ≈ 12.67, which gives (60 -
            // 12.67).toInt() = 47.
            if ((spacingAdd != 0f || spacingMultiplier != 1f) && !lineIsLast) {
                if (spacingMultiplier != 1f) {
                    val height = (layout.getLineTop(line + 1) - layout.getLineTop(line)).toFloat()
                    spacingAdd = height - (height - spacingAdd) / spacingMultiplier
                }
                bottom = (bottom - spacingAdd).toInt()
            }
            if (line == layout.lineCount - 1) {
                bottom -= layout.bottomPadding
            }
            return bottom
        }
    }
}
