/*
 * Moves the left and right compound drawables of multi-line text to iconSize squares offset by a
 * value derived from the first line's height. It also sets a view with text to VISIBLE while
 * drawing, unless that view is INVISIBLE.
 */
package com.ixvevel.android.ui.components

import app.ads.yandex.ThemeAttributes
import app.view.ViewUtils.Companion.dpToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class IconTextView(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(
    context, attrs, 0
) {

    private var iconSize: Int = 0

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs,
                    ThemeAttributes.badgeAttrs
            )
            iconSize = ta.getDimension(0,
                dpToPx(24).toFloat()
            ).toInt()

            ta.recycle()
        } else {
            iconSize = dpToPx(24)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val text = text

        if (text.isEmpty()) {
            if (visibility == INVISIBLE) {
                visibility = INVISIBLE
            }

            return
        }

        if (visibility != INVISIBLE) {
            visibility = VISIBLE
        }

        // Single-line text keeps the default drawable bounds.
        if (lineCount == 1) {
            return
        }

        val height = height / 2

        var y = 0

        val bounds = Rect()
        getLineBounds(0, bounds)

        y += bounds.bottom - bounds.top + dpToPx(2)

        // For example, a height of 120 and a 40 px first line plus 2 dp of 4 px give 44 / 2 - 60 =
        // -38. These bounds are set after drawing, so they appear on the next draw.
        y = y / 2 - height

        val drawables = compoundDrawables

        drawables[0]?.setBounds(0, y, iconSize, iconSize + y)

        drawables[2]?.setBounds(0, y, iconSize, iconSize + y)
    }
}
