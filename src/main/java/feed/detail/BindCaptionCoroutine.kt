/*
 * Sets the fragment's caption text and gives the caption view a ViewClickRouter click listener
 * that carries the spanned string.
 */
package feed.detail

import android.text.SpannedString
import app.ui.clicks.ViewClickRouter

private fun bindCaption(receiver: PhotoDetailFragment, value: String, str2: SpannedString) {
    val f = receiver
    f.binding.captionText.text = value
    f.binding.captionText.setOnClickListener(ViewClickRouter(
        3, f, str2))
}
