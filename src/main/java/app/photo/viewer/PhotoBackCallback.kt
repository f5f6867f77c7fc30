package app.photo.viewer

import android.content.res.Resources
import c.b_2
import c.v_2
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment

internal class PhotoBackCallback(
    private val fragment: PhotoViewerFragment
) : v_2(true) {
    /**
     * One twentieth of screen width: 1080 px gives 54 px at full progress.
     */
    private val swipeOffset: Int = Resources.getSystem().displayMetrics.widthPixels / 20

    /**
     * At progress 0.5 with 54 px, the pager shifts 27 px and scales to 0.95.
     */
    override fun c(backEvent: b_2) {
        val progressFraction: Float = backEvent.c_4
        val swipeEdge: Int = backEvent.d
        // Any other swipeEdge leaves translationX unchanged but still scales.
        when (swipeEdge) {
            0 -> {
                fragment.binding.pager.translationX = swipeOffset * progressFraction
            }
            1 -> {
                fragment.binding.pager.translationX = -swipeOffset * progressFraction
            }
        }
        fragment.binding.pager.scaleX = 1f - 0.1f * progressFraction
        fragment.binding.pager.scaleY = 1f - 0.1f * progressFraction
    }

    override fun b() {
        g1.f_2.o0(fragment).p()
    }
}
