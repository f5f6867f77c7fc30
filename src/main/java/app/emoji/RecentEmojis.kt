package app.emoji

/** The shared recent-emoji list's holder under the name EmojiSelectionCallback uses. */
typealias RecentEmojis = EmojiStoreHolder
