package app.emojisets

import emojisets.EmojiSet1

/** The emojis an emoji page shows when it is given none: the smileys. */
object DefaultEmojis {
    val emojis = EmojiSet1.emojis
}
