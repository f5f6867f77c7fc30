package com.ixvevel.android.ui.components.bubble

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import com.ixvevel.android.ui.components.emoji.EmojiTextView

/** A message bubble: emoji text on a rounded background whose corners follow the message_corners setting. */
class BubbleTextView(context: Context, attrs: AttributeSet?) : EmojiTextView(context, attrs) {
    /** Sets the corner radius of the bubble's background, in dp. */
    fun setBubbleCorners(corners: Int) {
        val shape = background?.mutate() as? GradientDrawable ?: return
        shape.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, corners.toFloat(), resources.displayMetrics)
    }
}
