package photoviewer

import android.view.View
import binding.PhotoViewerBinding
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity

/** The viewer's actions by kind: 0 inflates its binding, 1 loads more photos, 9 (a click) closes it. */
class PhotoViewerActions(
    private val activity: PhotoViewerActivity,
    private val kind: Int,
) : () -> Any?, View.OnClickListener {
    override fun invoke(): Any? = when (kind) {
        0 -> PhotoViewerBinding.inflate(activity.layoutInflater)
        1 -> activity.viewModel.loadMore()
        else -> Unit
    }

    override fun onClick(view: View) {
        if (kind == 9) activity.finish()
    }
}
