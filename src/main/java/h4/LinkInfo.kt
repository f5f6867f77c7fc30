package h4

/** One link found in a TextView's text: its kind (1 URL, 2 username, 4 hashtag), span and text. */
data class LinkInfo(val start: Int, val end: Int, val type: Int, val text: String)
