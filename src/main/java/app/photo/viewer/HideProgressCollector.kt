/*
 * Removes the fragment's progress view from its parent once a false value arrives while that view
 * is visible; true values are ignored.
 */
package app.photo.viewer

import android.view.View
import android.view.ViewGroup
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment

internal class HideProgressCollector(
    private val fragment: PhotoViewerFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if(!value) {
            val p = fragment.binding.progressView

            if(p.visibility == View.VISIBLE) {
                p.parent?.apply {
                    (this as ViewGroup).removeView(p)
                }
            }
        }
    }
}
