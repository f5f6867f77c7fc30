/*
 * Text view that turns emoji in any non-empty text into spans as the text is set. The emoji size
 * defaults to 30 dp, and the line height comes from the text size at construction. setEmojiSize
 * and setTextSize change only the emoji size used by later setText calls; text already shown keeps
 * its spans.
 */
package com.ixvevel.android.ui.components.emoji

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.view.ViewUtils
import app.emoji.EmojiSpanner


open class EmojiTextView : AppCompatTextView {
    private var emojiSize: Int = 1
    private var emojiLineHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        emojiLineHeight = 1

        emojiLineHeight = textSize.toInt()
        emojiSize = ViewUtils.dpToPx(30)
        // The superclass constructor may already have run setText before these fields held their
        // values, so the text is set again with the sizes now in place.
        this.setText(getText())
    }

    /**
     * Sets the emoji font size in sp
     * @param sizeInSP emoji font size in sp
     */
    fun setEmojiSize(sizeInSP: Float) {
        // The fraction is dropped before conversion, using system display metrics rather than this
        // view's. For example, 14.7 sp becomes 14, which is 28 px at a scaled density of 2.
        emojiSize = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sizeInSP.toInt()
                    .toFloat(), Resources.getSystem().displayMetrics
            )
        )
    }

    final override fun setText(text: CharSequence, type: TextView.BufferType) {
        var text = text
        // Empty text skips spanning and is passed through unchanged; other text is copied into a
        // SpannableStringBuilder before spans are added.
        if (text.length > 0) {
            val spannable = SpannableStringBuilder(text)
            EmojiSpanner.spanEmojis(context, spannable, emojiSize, emojiLineHeight)
            text = spannable
        }

        super.setText(text, type)
    }

    override fun setTextSize(sizeInDip: Float) {
        // The text size also drives the emoji size, converted the same way as in setEmojiSize. The
        // line height keeps its construction value.
        emojiSize = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sizeInDip.toInt()
                    .toFloat(), Resources.getSystem().displayMetrics
            )
        )
        super.setTextSize(sizeInDip)
    }
}
