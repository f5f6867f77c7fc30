package shared

import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity

/** A pager's selected page handed to its screen; kind 7: the photo viewer's counter follows it. */
class PageSelectedCallback(private val owner: Any, private val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (kind == 7) {
            val activity = owner as PhotoViewerActivity
            activity.binding.counterText.text =
                activity.getString(R.string.photos_count, position + 1, activity.photoCount)
        }
    }
}
