package O6

/** Called with a clicked link's type (1 URL, 2 username, 4 hashtag) and its text. */
typealias HyperlinkListener = (Any?, Any?) -> Any?
