/*
 * Checks that ExpandableTextView shortens long text to its collapsed line count, ending it with an
 * ellipsis and the toggle label. Clicks then switch between the full text and the shortened text.
 */
package com.ixvevel.android.ui.components

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.ixvevel.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpandableTextViewTest {
    @Test
    fun clickExpandsAndCollapsesLongText() {
        // The app theme wraps the context so that the view's styled attributes can be resolved.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Ixvevel)
        // Two collapsed lines and the toggle label More, supplied as XML attributes.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.collapsedLines, "2")
            .addAttribute(R.attr.toggleText, "More")
            .build()
        val view = ExpandableTextView(context, attrs)
        view.layoutParams = ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Two hundred words at a width of 300 pixels take far more than two lines, so collapsing
        // must happen.
        val full = "word ".repeat(200).trim()
        view.text = full
        // Measures at exactly 300 wide with unbounded height, then lays out at the measured
        // height. The shortened text is read only after this pass.
        fun layout() {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, 300, view.measuredHeight)
        }
        layout()
        val collapsed = view.text.toString()
        assertTrue(collapsed, collapsed.endsWith("\u2026 More") && collapsed.length < full.length)

        view.performClick()
        // When expanded, the full text is followed by a space and the label.
        assertEquals("$full More", view.text.toString())

        view.performClick()
        assertEquals(collapsed, view.text.toString())
    }
}
