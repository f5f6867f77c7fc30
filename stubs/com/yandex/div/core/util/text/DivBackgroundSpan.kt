// Stand-in for DivKit's text background span (DivKit is not served here): marks a text range for a filled, bordered background.
package com.yandex.div.core.util.text

/** A text range's background: its fill and its border, either of which may be absent. */
class DivBackgroundSpan(val border: Border?, val background: Background?) {
    /** Corner radius and stroke width in dp, stroke colour as ARGB. */
    class Border(val cornerRadius: Int, val strokeWidth: Int, val strokeColor: Int)

    /** Fill colour as ARGB. */
    class Background(val color: Int)
}
