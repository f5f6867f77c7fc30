/*
 * Text field that renders emoji as spans sized to its text size. EmojiSpanner runs over the
 * editable content on every text change. The init block re-sets any existing text so that content
 * from the layout also gets spanned.
 */
package com.ixvevel.android.ui.components.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.emoji.EmojiSpanner

class EmojiEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs, 0) {
    private var emojiPopupVisible: Boolean = false
    private var emojiSize: Int
    private var emojiLineHeight: Int

    init {
        emojiSize = 1
        emojiLineHeight = 1

        // Both sizes come from textSize in pixels, read once, so a later text size change does not
        // resize the emoji.
        emojiSize = textSize.toInt()
        emojiLineHeight = textSize.toInt()

        if (getText()!!.length > 0) {
            // Setting the text again triggers onTextChanged, which applies the spans to the
            // initial text.
            this.setText(getText())
        }
    }

    public override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        getText()?.let { EmojiSpanner.spanEmojis(context, it, emojiSize, emojiLineHeight) }
    }

    internal fun setEmojiPopupVisible(v: Boolean) {
        // Only stored here; no code in this class reads it.
        emojiPopupVisible = v
    }
}
