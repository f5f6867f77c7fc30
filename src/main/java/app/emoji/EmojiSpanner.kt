package app.emoji

import android.content.Context
import android.text.Spannable

/**
 * Puts an EmojiSpan on each emoji of a text that has its own picture (a drawable named
 * emoji_<code points in hex>); other emoji stay as the font draws them.
 */
object EmojiSpanner {
    fun spanEmojis(context: Context, text: Spannable, emojiSize: Int, lineHeight: Int) {
        text.getSpans(0, text.length, EmojiSpan::class.java).forEach { text.removeSpan(it) }
        var i = 0
        while (i < text.length) {
            val cp = Character.codePointAt(text, i)
            val len = Character.charCount(cp)
            if (Character.getType(cp) == Character.OTHER_SYMBOL.toInt() || Character.isSurrogate(text[i])) {
                val name = "emoji_" + Integer.toHexString(cp)
                val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
                if (resId != 0) {
                    text.setSpan(EmojiSpan(context, resId, emojiSize, lineHeight), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            i += len
        }
    }
}
