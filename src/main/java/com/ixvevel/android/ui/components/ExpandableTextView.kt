/*
 * Shows text cut to a styled line count, followed by an ellipsis and a coloured bold toggle label,
 * and switches between the cut and the full text on click. The first layout that finds non-blank
 * text captures it as fullText and derives the cut version from the layout's line ends.
 * setEllipsizedSize builds the displayed spannable from those two strings. onClick flips expanded,
 * lifts or restores maxLines, re-measures and rebuilds the text.
 */
package com.ixvevel.android.ui.components

import app.ads.yandex.ThemeAttributes
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class ExpandableTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, -1), View.OnClickListener {

    private var maxLineCount = Integer.MAX_VALUE
    private var fullText: String = ""
    private var toggleColor: Int = Color.BLUE
    private var moreText = "More"
    /**
     * Equals fullText when everything fits within maxLineCount lines. onClick and
     * setEllipsizedSize both treat that as the signal to show plain text with no toggle.
     */
    private lateinit var collapsedVisibleText: String

    private var expanded = false

    init {
        context.obtainStyledAttributes(attrs, ThemeAttributes.dialogAttrs).apply {
            try {
                maxLineCount = getInt(0, Integer.MAX_VALUE)
                toggleColor = getColor(1, Color.BLUE)
                moreText = getString(2) ?: "More"
            } finally {
                recycle()
            }
        }

        if (!expanded) {
            maxLines = maxLineCount
        }

        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (collapsedVisibleText == text) return

        expanded = !expanded
        maxLines = if (expanded) Integer.MAX_VALUE else this.maxLineCount

        // re-measure with the new line limit before rebuilding the text
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );

        setEllipsizedSize(expanded)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // fullText is captured only once. Later text changes, including the spannable set below,
        // are not re-split because fullText is no longer blank.
        if (fullText.isBlank()) {
            fullText = text.toString()
            var pos = 0
            // Any failure falls back to the full text. For example, a limit of 0 leaves pos at 0,
            // so the substring end goes negative and throws.
            collapsedVisibleText = try {
                if (this.maxLineCount < Integer.MAX_VALUE) {
                    var i = 0
                    var reachedEnd = false
                    // Walks line ends up to the limit. For example, with a limit of 2, line ends
                    // at 40 and 80 and 200 characters of text, pos ends at 80 and the cut becomes
                    // substring(0, 76) for the label "More".
                    while (i < maxLineCount) {
                        pos = layout.getLineEnd(i)
                        if (pos == fullText.length) {
                            reachedEnd = true
                            break
                        }
                        i++
                    }
                    if (reachedEnd) {
                        fullText
                    } else {
                        fullText.substring(0, pos - moreText.length)
                    }
                } else {
                    fullText
                }
            } catch (e: java.lang.Exception) {
                fullText
            }
            setEllipsizedSize(expanded)
        }
    }

    private fun setEllipsizedSize(isExpanded: Boolean) {
        if (fullText.isBlank().not()) {
            val toggleText = moreText
            val newDisplayableText: CharSequence

            if (collapsedVisibleText == text) {
                newDisplayableText = fullText
            } else if (isExpanded) {
                // The expanded form appends the same label after the full text.
                newDisplayableText = SpannableStringBuilder(fullText)
                    .append(" ").append(buildMoreSpan(toggleText))
            } else {
                // Makes room for the space and the label. A 76-character cut with "More" keeps 71
                // characters, then adds the ellipsis, a space and the label. A cut shorter than
                // the label is kept whole.
                var endIndex = collapsedVisibleText.length - (toggleText.length + 1)
                if (endIndex < 0) {
                    endIndex = collapsedVisibleText.length
                }
                newDisplayableText = SpannableStringBuilder(collapsedVisibleText.substring(0, endIndex))
                    .append("\u2026")
                    .append(" ")
                    .append(buildMoreSpan(toggleText))
            }

            text = newDisplayableText
        }
    }

    /**
     * The colour span covers the whole label. The bold span is inclusive at its start, so text
     * inserted at the label's start would also turn bold.
     */
    fun buildMoreSpan(text: String): SpannableString {
        val more = SpannableString(text)
        more.setSpan(
            ForegroundColorSpan(toggleColor), 0, more.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        more.setSpan(
            StyleSpan(Typeface.BOLD), 0, more.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return more
    }
}
